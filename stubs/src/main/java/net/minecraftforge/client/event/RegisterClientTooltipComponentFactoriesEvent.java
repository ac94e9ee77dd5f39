// Stand-in for Forge's RegisterClientTooltipComponentFactoriesEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.client.event;

import java.util.function.Function;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraftforge.client.gui.ClientTooltipComponentManager;
import net.minecraftforge.eventbus.api.Event;

/** Mod bus, client: mods say how their tooltip components are drawn. */
public class RegisterClientTooltipComponentFactoriesEvent extends Event {

    public <T extends TooltipComponent> void register(Class<T> type, Function<? super T, ? extends ClientTooltipComponent> factory) {
        ClientTooltipComponentManager.register(type, factory);
    }
}

// Stand-in for Forge's ClientTooltipComponentManager (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.client.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

/** The client factories turning tooltip components into drawable ones (filled by RegisterClientTooltipComponentFactoriesEvent). */
public final class ClientTooltipComponentManager {
    private static final Map<Class<? extends TooltipComponent>, Function<TooltipComponent, ClientTooltipComponent>> FACTORIES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends TooltipComponent> void register(Class<T> type, Function<? super T, ? extends ClientTooltipComponent> factory) {
        FACTORIES.put(type, component -> factory.apply((T) component));
    }

    /** The client component for this component's exact class, or null when no factory is registered. */
    public static ClientTooltipComponent createClientTooltipComponent(TooltipComponent component) {
        Function<TooltipComponent, ClientTooltipComponent> factory = FACTORIES.get(component.getClass());
        return factory == null ? null : factory.apply(component);
    }
}

// Stand-in for Forge's RegisterGuiOverlaysEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.client.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

/** Mod bus, client: mods add HUD overlays, ordered relative to the others (ids namespaced by the mod). */
public class RegisterGuiOverlaysEvent extends Event {

    private static String id(String path) {
        return new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), path).toString();
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        GuiOverlayManager.add(GuiOverlayManager.getOverlays().size(), id(id), overlay);
    }
}

// Stand-in for Forge's NamedGuiOverlay (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.client.gui.overlay;

/** A registered overlay and its id. */
public record NamedGuiOverlay(String id, IGuiOverlay overlay) {
}

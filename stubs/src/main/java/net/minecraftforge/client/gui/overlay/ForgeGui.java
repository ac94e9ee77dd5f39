// Stand-in for Forge's ForgeGui (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.client.gui.overlay;

/** The HUD that draws the overlays. */
public class ForgeGui {
}

// Stand-in for Minecraft's Options (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.client;

/** Client options: advanced tooltips (F3+H). */
public class Options {
    /** advancedItemTooltips */
    public boolean f_92125_;
}

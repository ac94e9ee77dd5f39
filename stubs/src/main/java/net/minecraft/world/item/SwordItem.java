// Stand-in for Minecraft's SwordItem (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.item;

/** A sword (stand-in: no tier or damage values; the code only tests for the type). */
public class SwordItem extends Item {
    public SwordItem(Properties properties) {
        super(properties);
    }
}

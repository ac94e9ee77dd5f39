// Stand-in for Minecraft's UseAnim (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.item;

public enum UseAnim {
    NONE,
    EAT,
    BLOCK
}

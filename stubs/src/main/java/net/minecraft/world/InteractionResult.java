// Stand-in for Minecraft's InteractionResult (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS;
}

// Stand-in for Minecraft's InteractionHand (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}

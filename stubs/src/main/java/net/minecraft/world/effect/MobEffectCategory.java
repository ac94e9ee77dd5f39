// Stand-in for Minecraft's MobEffectCategory (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.effect;

/** Whether an effect helps or harms. */
public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL
}

// Stand-in for Minecraft's MobSpawnType (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity;

/** Why a mob was spawned. */
public enum MobSpawnType {
    NATURAL
}

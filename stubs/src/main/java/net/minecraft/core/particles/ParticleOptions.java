// Stand-in for Minecraft's ParticleOptions (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.core.particles;

/** What a particle is; the stand-in only records particles sent by a level. */
public interface ParticleOptions {
}

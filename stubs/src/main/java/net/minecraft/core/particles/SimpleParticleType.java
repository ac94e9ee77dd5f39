// Stand-in for Minecraft's SimpleParticleType (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/** A particle type without options: it is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(ResourceLocation id) { super(id); }
}

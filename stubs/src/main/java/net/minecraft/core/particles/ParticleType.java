// Stand-in for Minecraft's ParticleType (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/** A kind of particle, known by id. */
public class ParticleType<T extends ParticleOptions> {
    private final ResourceLocation id;

    protected ParticleType(ResourceLocation id) { this.id = id; }

    @Override public String toString() { return "ParticleType{" + id + "}"; }
}

// Stand-in for Minecraft's ParticleTypes (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/** The vanilla particles the mod sends. The ids are inferred from where the mod uses them (recorded only). */
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = register("flame");
    public static final SimpleParticleType f_123745_ = register("soul_fire_flame");
    public static final SimpleParticleType f_123747_ = register("explosion_emitter");
    public static final SimpleParticleType f_123748_ = register("firework");
    public static final SimpleParticleType f_123756_ = register("soul");
    public static final SimpleParticleType f_123767_ = register("totem_of_undying");
    public static final SimpleParticleType f_123771_ = register("crit");
    public static final SimpleParticleType f_123809_ = register("enchanted_hit");
    public static final SimpleParticleType f_123810_ = register("enchant");
    public static final SimpleParticleType f_123815_ = register("end_rod");
    public static final SimpleParticleType f_175827_ = register("glow");

    private static SimpleParticleType register(String id) {
        return new SimpleParticleType(new ResourceLocation("minecraft", id));
    }
}

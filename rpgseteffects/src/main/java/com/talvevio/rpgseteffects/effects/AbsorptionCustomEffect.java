package com.talvevio.rpgseteffects.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class AbsorptionCustomEffect extends MobEffect {

    public AbsorptionCustomEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFF55); // Color amarillo para icono
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Esto fuerza los 3 corazones amarillos (6.0F)
        float currentAbsorption = entity.m_6103_(); // Vida actual de corazones amarillos
        float targetAbsorption = 6.0F;

        // Only absorption below 6.0 is raised back to 6.0, and higher values are kept. The
        // amplifier is ignored, so every level gives the same three hearts.
        if (currentAbsorption < targetAbsorption) {
            entity.m_7911_(targetAbsorption); // Establece exactamente 6.0 puntos de absorción (3 corazones)
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Se aplica en cada tick
        return true;
    }
}

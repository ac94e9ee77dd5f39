/*
 * A beneficial effect that defines only its category and colour, with no tick or attribute
 * behaviour of its own.
 */
package com.talvevio.rpgseteffects.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class InfernoEffect extends MobEffect {
    public InfernoEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF4500); // Color rojo anaranjado
    }
}

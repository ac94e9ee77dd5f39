/*
 * A harmful effect that lowers two attributes by a fraction through MULTIPLY_TOTAL modifiers. At
 * the lowest level, a percent of 0.25 adds -0.25 to each, which scales both totals by 0.75, and
 * every constructed instance gets new random modifier ids.
 */
package com.talvevio.rpgseteffects.effects;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorBreakEffect extends MobEffect {
    public ArmorBreakEffect(double percent) {
        super(MobEffectCategory.HARMFUL, 0xA08944);

        this.m_19472_(Attributes.f_22284_, UUID.randomUUID().toString(), -percent, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22285_, UUID.randomUUID().toString(), -percent, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}

/*
 * Turns a relic's data lists into changes on players and targets, keeping no per-relic state.
 * Timed effects go straight onto the entity, non-positive durations go through EffectManager
 * seals, and attributes go through RPGAttributeHelper. Seal ids are the relic id plus a kind
 * segment (passive, onhit:self or conditional) plus the effect's m_19481_ value. clearAll rebuilds
 * the same strings so it can revoke exactly what applyPassive, applyOnHit and checkConditions
 * granted.
 */
package com.talvevio.rpgseteffects.system.relicssystem;

import com.talvevio.rpgseteffects.system.EffectManager;
import com.talvevio.rpgseteffects.util.RPGAttributeHelper;

import java.util.Random;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class RelicEffectEngine {

    /**
     * One generator for every on-hit roll; each entry draws its own value, so the entries of one
     * relic proc independently of each other.
     */
    private static final Random RANDOM = new Random();

    public static void applyPassive(IRelicItem relic, ServerPlayer player) {
        String baseId = relic.getRelicId();

        for (IRelicItem.PassiveEffect def : relic.getPassiveEffects()) {
            int duration = def.durationTicks() == EffectManager.INFINITE_DURATION ? EffectManager.INFINITE_DURATION : def.durationTicks();
            String sealId = baseId + ":passive:" + def.effect().m_19481_();

            // A positive duration such as 200 ticks becomes an ordinary effect instance with
            // ambient false; zero or less is registered as a seal under sealId so clearAll can
            // revoke it by the same id.
            if (duration > 0) {
                player.m_7292_(new MobEffectInstance(def.effect(), duration, def.amplifier(), false, def.visible(), def.showIcon()));
            } else {
                EffectManager.grantSeal(player, def.effect(), def.amplifier(), duration, sealId);
            }
        }

        for (IRelicItem.PassiveAttribute def : relic.getPassiveAttributes()) {
            // The definition's uuid is the one clearAll later passes to removePlayerModifier.
            RPGAttributeHelper.applyPlayerModifier(player, def.attribute(), def.uuid(), def.amount(), def.name(), def.operation());
        }
    }

    public static void applyOnHit(IRelicItem relic, ServerPlayer attacker, LivingEntity target) {
        String baseId = relic.getRelicId();

        for (IRelicItem.OnHitEffect def : relic.getOnHitEffects()) {
            // The entry is skipped when the roll exceeds procChance: with 0.3, a roll of 0.42
            // skips and 0.17 applies.
            if (RANDOM.nextDouble() > def.procChance()) continue;
            // Target effects always use the given duration and get no seal, so clearAll has
            // nothing to undo for them.
            target.m_7292_(new MobEffectInstance(def.effect(), def.durationTicks(), def.amplifier(), false, def.visible(), def.showIcon()));
        }

        for (IRelicItem.OnHitSelfEffect def : relic.getOnHitSelfEffects()) {
            if (RANDOM.nextDouble() > def.procChance()) continue;

            if (def.durationTicks() > 0) {
                // Standard timed buff (e.g., Speed for 3 seconds)
                attacker.m_7292_(new MobEffectInstance(def.effect(), def.durationTicks(), def.amplifier(), false, true, true));
            } else {
                // Built exactly as clearAll builds it, which is how this seal is found again on
                // unequip.
                String sealId = baseId + ":onhit:self:" + def.effect().m_19481_();
                EffectManager.grantSeal(attacker, def.effect(), def.amplifier(), def.durationTicks(), sealId);
            }
        }

        for (IRelicItem.OnHitAction def : relic.getOnHitActions()) {
            if (RANDOM.nextDouble() > def.procChance()) continue;
            // Each action gets its own roll, separate from the effect rolls above.
            def.apply(attacker, target);
        }
    }

    /**
     * Calls grantSeal or revokeSeal for every conditional entry on every pass, even when the
     * condition has not changed since the last pass.
     */
    public static void checkConditions(IRelicItem relic, ServerPlayer player) {
        String baseId = relic.getRelicId();

        for (IRelicItem.ConditionalEffect def : relic.getConditionalEffects()) {
            boolean conditionMet = evaluateCondition(def.condition(), player);
            String sealId = baseId + ":conditional:" + def.effect().m_19481_();

            if (conditionMet) {
                // Condition met — grant the seal
                EffectManager.grantSeal(player, def.effect(), def.amplifier(), def.durationTicks(), sealId);
            } else {
                // Condition not met — strip the seal
                EffectManager.revokeSeal(player, def.effect(), sealId);
            }
        }
    }

    public static void handlePulse(IRelicItem relic, ServerPlayer player) {

    }

    /**
     * A switch expression over an enum must cover every constant, so adding a TriggerCondition
     * without a case here fails to compile.
     */
    private static boolean evaluateCondition(IRelicItem.TriggerCondition condition, ServerPlayer player) {
        return switch (condition) {
            case SPRINTING   -> player.m_20142_();
            case SNEAKING    -> player.m_6144_();
            case BLOCKING    -> player.m_21254_();
            case ON_GROUND   -> player.m_20096_();
            case IN_AIR      -> !player.m_20096_();
            // For example, 4.9 over 20 gives 0.245 and counts as low, while 5 over 20 gives
            // exactly 0.25 and does not.
            case LOW_HEALTH  -> (player.m_21223_() / player.m_21233_()) < 0.25;
            case FULL_HEALTH -> player.m_21223_() >= player.m_21233_();
            case NIGHT_TIME  -> player.m_9236_().m_46462_();
            case DAY_TIME    -> player.m_9236_().m_46461_();
        };
    }

    /**
     * Mirrors the three appliers by rebuilding each seal id in the same format it was granted
     * under.
     */
    public static void clearAll(IRelicItem relic, ServerPlayer player) {
        String baseId = relic.getRelicId();

        for (IRelicItem.PassiveEffect def : relic.getPassiveEffects()) {
            String sealId = baseId + ":passive:" + def.effect().m_19481_();
            EffectManager.revokeSeal(player, def.effect(), sealId);
            // Passive effects may have been applied as timed instances rather than seals, so the
            // effect is also passed to m_21195_.
            player.m_21195_(def.effect());
        }

        for (IRelicItem.PassiveAttribute def : relic.getPassiveAttributes()) {
            // Removal is by uuid alone, matching the uuid used in applyPassive.
            RPGAttributeHelper.removePlayerModifier(player, def.attribute(), def.uuid());
        }

        for (IRelicItem.ConditionalEffect def : relic.getConditionalEffects()) {
            String sealId = baseId + ":conditional:" + def.effect().m_19481_();
            EffectManager.revokeSeal(player, def.effect(), sealId);
        }

        for (IRelicItem.OnHitSelfEffect def : relic.getOnHitSelfEffects()) {
            String sealId = baseId + ":onhit:self:" + def.effect().m_19481_();
            EffectManager.revokeSeal(player, def.effect(), sealId);
            // On-hit self effects with a positive duration were timed instances, not seals, hence
            // the extra m_21195_ call.
            player.m_21195_(def.effect());
        }

    }

}

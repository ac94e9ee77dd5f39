/*
 * Describes what a relic does as plain data lists: timed or sealed effects, attribute modifiers,
 * on-hit effects on the target or the attacker, custom on-hit actions and condition-gated effects.
 * It routes four lifecycle hooks into RelicEffectEngine, which reads those same lists back. Every
 * list defaults to empty, so an implementation overrides only the kinds it uses plus getRelicId.
 * getWatchedTriggers is derived from which lists are non-empty, and RelicSetManager uses it to
 * decide whether a relic gets tick or hit callbacks.
 */
package com.talvevio.rpgseteffects.system.relicssystem;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

public interface IRelicItem {

    /**
     * Values reported by getWatchedTriggers; the manager looks for CONDITIONAL on player ticks and
     * ON_HIT on hurt events.
     */
    enum TriggerType { PASSIVE, ON_HIT, CONDITIONAL, PULSE }

    /**
     * Tested by RelicEffectEngine.evaluateCondition; LOW_HEALTH needs m_21223_ below a quarter of
     * m_21233_, and FULL_HEALTH needs it at or above m_21233_.
     */
    enum TriggerCondition {
        SPRINTING, SNEAKING, BLOCKING,
        ON_GROUND, IN_AIR,
        LOW_HEALTH, FULL_HEALTH,
        NIGHT_TIME, DAY_TIME
    }

    /**
     * A durationTicks above zero gives a timed effect on equip; zero or below is passed to
     * EffectManager.grantSeal instead.
     */
    record PassiveEffect(
            MobEffect effect, int durationTicks, int amplifier,
            boolean visible, boolean showIcon
    ) {}

    /**
     * The same uuid is used to apply the modifier and to remove it on unequip, so it must not
     * change between the two.
     */
    record PassiveAttribute(
            Attribute attribute, UUID uuid, String name,
            double amount, AttributeModifier.Operation operation
    ) {}

    /**
     * procChance is compared with a roll in [0,1): 0.25 fires on about a quarter of hits, 1.0 or
     * more on every hit, and a negative value never.
     */
    record OnHitEffect(
            MobEffect effect,
            int durationTicks,
            int amplifier,
            double procChance,
            boolean visible,
            boolean showIcon
    ) {}

    /**
     * Applied to the attacker; as with PassiveEffect, a durationTicks of zero or less becomes a
     * seal rather than a timed effect.
     */
    record OnHitSelfEffect(
            MobEffect effect, int durationTicks, int amplifier, double procChance
    ) {}

    /**
     * Hook for on-hit behaviour that is not an effect instance; the engine rolls procChance first
     * and calls apply only when the roll succeeds.
     */
    interface OnHitAction {
        double procChance();
        void apply(ServerPlayer attacker, LivingEntity target);
    }

    // ── Built-in OnHitAction implementations ─────────────────────────────────
    record FireAction(int seconds, double procChance) implements OnHitAction {
        @Override
        public void apply(ServerPlayer attacker, LivingEntity target) {
            // seconds goes straight to the target's m_20254_; procChance is the record component,
            // which also satisfies the interface method.
            target.m_20254_(seconds);
        }
    }

    /**
     * Granted as a seal while condition holds and revoked once it stops holding.
     */
    record ConditionalEffect(
            TriggerCondition condition,
            MobEffect effect, int durationTicks, int amplifier
    ) {}

    /**
     * Prefix of every seal id the engine builds, e.g. an id of ring gives ring:passive: followed
     * by the effect's m_19481_ value; relics with equal ids produce equal seal ids.
     */
    String getRelicId();

    default List<PassiveEffect> getPassiveEffects() { return List.of(); }
    default List<PassiveAttribute> getPassiveAttributes() { return List.of(); }
    default List<OnHitEffect> getOnHitEffects() { return List.of(); }
    default List<OnHitSelfEffect> getOnHitSelfEffects() { return List.of(); }
    default List<OnHitAction> getOnHitActions() { return List.of(); }
    default List<ConditionalEffect> getConditionalEffects() { return List.of(); }

    /**
     * Recomputed from the lists on every call; a relic with only passive content reports just
     * PASSIVE, so the manager sends it neither tick nor hit callbacks.
     */
    default Set<TriggerType> getWatchedTriggers() {
        Set<TriggerType> triggers = new HashSet<>();
        if (!getOnHitEffects().isEmpty()
                || !getOnHitSelfEffects().isEmpty()
                || !getOnHitActions().isEmpty()) {
            triggers.add(TriggerType.ON_HIT);
        }
        if (!getConditionalEffects().isEmpty()) {
            triggers.add(TriggerType.CONDITIONAL);
        }
        if (!getPassiveEffects().isEmpty() || !getPassiveAttributes().isEmpty()) {
            triggers.add(TriggerType.PASSIVE);
        }
        return triggers;
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    default void onEquipped(ServerPlayer player) {
        // The default equip applies passives only; the manager runs the conditional check itself
        // right after this call.
        RelicEffectEngine.applyPassive(this, player);
    }

    default void onUnequipped(ServerPlayer player) {
        // Revokes passive, conditional and on-hit self seals and removes the attribute modifiers;
        // effects already placed on hit targets are left in place.
        RelicEffectEngine.clearAll(this, player);
    }

    default void onDealDamage(ServerPlayer attacker, LivingEntity target, float damage) {
        RelicEffectEngine.applyOnHit(this, attacker, target);
    }

    default void onTick(ServerPlayer player) {
        RelicEffectEngine.checkConditions(this, player);
    }


    /** One AttributeModifier per passive attribute of the relic. */
    default Multimap<Attribute, AttributeModifier> getAttributeModifiers(ItemStack stack) {
        // ArrayListMultimap keeps duplicate keys, so two PassiveAttribute entries on one attribute
        // yield two modifiers; the stack argument is not read.
        Multimap<Attribute, AttributeModifier> modifiers = ArrayListMultimap.create();
        for (PassiveAttribute pa : getPassiveAttributes()) {
            modifiers.put(pa.attribute(), new AttributeModifier(pa.uuid(), pa.name(), pa.amount(), pa.operation()));
        }
        return modifiers;
    }
}

/*
 * Holds every registered ConditionalEffectSet and, for each condition type, the sets that watch
 * it. register fills both structures. notify and tick run onConditionCheck on the sets for one
 * condition, while forceCheckAll runs it on all sets. onPlayerDealDamage calls onDealDamage on the
 * sets that watch DAMAGE_DEALT. Each dispatch first skips sets whose isActiveFor is false for the
 * player.
 */
package com.talvevio.rpgseteffects.system;

import com.talvevio.rpgseteffects.util.ConditionalEffectSet;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class SetRegistry {

    private static final List<ConditionalEffectSet> ALL_SETS = new ArrayList<>();
    private static final Map<ConditionalEffectSet.ConditionType, List<ConditionalEffectSet>> BY_CONDITION = new EnumMap<>(ConditionalEffectSet.ConditionType.class);

    public static void register(ConditionalEffectSet set) {
        ALL_SETS.add(set);
        for (ConditionalEffectSet.ConditionType type : set.getWatchedConditions()) {
            // A set watching several types is added to each of their lists, so notify for any of
            // those types reaches it.
            BY_CONDITION.computeIfAbsent(type, k -> new ArrayList<>()).add(set);
        }
    }

    public static void notify(ServerPlayer player, ConditionalEffectSet.ConditionType type) {
        List<ConditionalEffectSet> sets = BY_CONDITION.get(type);
        if (sets == null) return;
        for (ConditionalEffectSet set : sets) {
            if (!set.isActiveFor(player)) continue;
            set.onConditionCheck(player);
        }
    }

    /**
     * Behaves like notify with TICK.
     */
    public static void tick(ServerPlayer player) {
        List<ConditionalEffectSet> tickSets = BY_CONDITION.get(ConditionalEffectSet.ConditionType.TICK);
        if (tickSets == null) return;
        for (ConditionalEffectSet set : tickSets) {
            if (!set.isActiveFor(player)) continue;
            set.onConditionCheck(player);
        }
    }

    public static void forceCheckAll(ServerPlayer player) {
        for (ConditionalEffectSet set : ALL_SETS) {
            if (!set.isActiveFor(player)) continue;
            set.onConditionCheck(player);
        }
    }

    public static void onPlayerDealDamage(ServerPlayer attacker, LivingEntity target, float amount) {
        // This walks ALL_SETS and filters by getWatchedConditions on every call, rather than
        // reading BY_CONDITION.
        for (ConditionalEffectSet set : ALL_SETS) {
            if (!set.isActiveFor(attacker)) continue;
            if (!set.getWatchedConditions().contains(ConditionalEffectSet.ConditionType.DAMAGE_DEALT)) continue;
            set.onDealDamage(attacker, target, amount);
        }
    }
}

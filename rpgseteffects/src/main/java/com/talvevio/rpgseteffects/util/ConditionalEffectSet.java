package com.talvevio.rpgseteffects.util;

import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Effect set whose effects depend on player conditions and events.
 */
public interface ConditionalEffectSet {

    /** Defines when an effect is active. */
    enum EffectMode {
        INFINITE,

        DURATION,

        CONDITIONAL,

        PULSE
    }

    /** The real-world event that triggers this effect set to notify the system. */
    enum ConditionType {
        /**
         * These constants are the only events a set can name in getWatchedConditions, so a new
         * trigger needs a constant here first.
         */
        OFFHAND_CHANGE,   // player switched what's in their offhand
        MAINHAND_CHANGE,  // player switched what's in their main hand
        ARMOR_CHANGE,     // player equipped/unequipped armor
        SPRINT_CHANGE,    // player started or stopped sprinting
        SNEAK_CHANGE,     // player started or stopped sneaking
        BLOCK_CHANGE,     // player started or stopped blocking
        JUMP,             // player jumped (from ground)
        GROUND_CHANGE,    // player landed on or left the ground
        TICK,             // periodic
        DAMAGE_DEALT,     // player attacked and hit an entity
        DAMAGE_TAKEN      // player took damage
    }

    /**
     * Whether this set is currently active for the player.
     */
    boolean isActiveFor(ServerPlayer player);

    /**
     * Set of ConditionType events this pack reacts to.
     */
    Set<ConditionType> getWatchedConditions();

    /**
     * Called when the player deals damage to an entity. Returns false by default.
     */
    default boolean onDealDamage(ServerPlayer attacker, LivingEntity target, float amount) {
        // Sets that don't override this always return false, whatever the attacker, target or
        // amount, so only a set that overrides it can report true for a hit.
        return false;
    }

    /**
     * Called when a watched condition fires. Implement the actual in-world effect here.
     */
    void onConditionCheck(ServerPlayer player);
}

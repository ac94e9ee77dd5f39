/*
 * Keeps per-player countdowns keyed by player UUID and an effect id, so a caller that polls once
 * per tick can fire an effect at a fixed interval. shouldApply both reads and advances a
 * countdown, reset restarts it, and clear drops all of a player's countdowns.
 */
package com.talvevio.rpgseteffects.system;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class EffectCooldownManager {
    /**
     * The outer key is the player's UUID and the inner key is the effect id; an effect stays
     * absent until shouldApply or reset first stores it.
     */
    private static final Map<UUID, Map<String, Integer>> cooldowns = new HashMap<>();

    // Counts the cooldown down by one tick per call; returns true and restarts it once it has run out.
    public static boolean shouldApply(Player player, String effectId, int intervalTicks) {
        UUID id = player.m_20148_();
        Map<String, Integer> playerCooldowns = cooldowns.computeIfAbsent(id, k -> new HashMap<>());

        // An unseen effect reads as 0, so the first call returns true. With intervalTicks 3 the
        // calls go true, false, false, false, true, which fires on every fourth call; an
        // intervalTicks of 0 or less fires on every call.
        int ticksLeft = playerCooldowns.getOrDefault(effectId, 0);
        if (ticksLeft <= 0) {
            playerCooldowns.put(effectId, intervalTicks);
            return true;
        } else {
            playerCooldowns.put(effectId, ticksLeft - 1);
            return false;
        }
    }

    public static boolean wasApplied(Player player, String effectId) {
        UUID id = player.m_20148_();
        // True once shouldApply or reset has stored any countdown for this effect, whether or not
        // it has run out.
        return cooldowns.containsKey(id) && cooldowns.get(id).containsKey(effectId);
    }


    public static void reset(Player player, String effectId, int intervalTicks) {
        cooldowns.computeIfAbsent(player.m_20148_(), k -> new HashMap<>()).put(effectId, intervalTicks);
    }

    public static void clear(Player player) {
        cooldowns.remove(player.m_20148_());
    }
}

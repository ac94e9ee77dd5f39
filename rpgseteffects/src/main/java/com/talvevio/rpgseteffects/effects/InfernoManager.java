/*
 * Tracks each player's orb count and the game time of their last new orb in two static maps keyed
 * by UUID. tick adds at most one orb per call, consume spends one, and clear drops both entries.
 */
package com.talvevio.rpgseteffects.effects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class InfernoManager {
    private static final Map<UUID, Integer> orbs = new HashMap<>();
    private static final Map<UUID, Long> cooldown = new HashMap<>();

    /**
     * Levels above 3 are capped, so level 5 gives 3 orbs, and a negative level gives 1.
     */
    public static int getMaxOrbs(int effectLevel) {
        return Math.min(3, Math.max(1, effectLevel)); // nivel 0 = 1 orbe, 1 = 1, 2 = 2, 3 = 3
    }

    public static int getActiveOrbs(ServerPlayer player) {
        return orbs.getOrDefault(player.m_20148_(), 0);
    }

    public static void tick(ServerPlayer player, int effectLevel) {
        UUID id = player.m_20148_();
        int max = getMaxOrbs(effectLevel);
        int current = orbs.getOrDefault(id, 0);
        long lastGen = cooldown.getOrDefault(id, 0L);
        long now = player.m_9236_().m_46467_();
        // The time is stored only when an orb is made. With the default lastGen of 0, the first
        // orb arrives as soon as now reaches 100, and an orb spent while at the cap comes back
        // once 100 ticks have passed since the last one.
        if (current < max && now - lastGen >= 100) { // 100 ticks = 5 segundos
            orbs.put(id, current + 1);
            cooldown.put(id, now);
        }
    }

    public static boolean consume(ServerPlayer player) {
        UUID id = player.m_20148_();
        int current = orbs.getOrDefault(id, 0);
        if (current > 0) {
            orbs.put(id, current - 1);
            return true;
        }
        return false;
    }

    public static void clear(ServerPlayer player) {
        UUID id = player.m_20148_();
        orbs.remove(id);
        cooldown.remove(id);
    }
}

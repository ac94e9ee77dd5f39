/*
 * Keeps one float per player UUID in a ConcurrentHashMap; store overwrites any earlier value,
 * retrieve consumes it, and clear discards it unread.
 */
package com.talvevio.rpgseteffects.system;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerHealthCache {
    private static final Map<UUID, Float> HEALTH_CACHE = new ConcurrentHashMap<>();

    public static void store(UUID playerId, float health) {
        HEALTH_CACHE.put(playerId, health);
    }


    // Returns the stored health and removes it from the cache.
    public static Float retrieve(UUID playerId) {
        // Yields null when nothing is stored, so a second retrieve after one store returns null.
        return HEALTH_CACHE.remove(playerId);
    }


    public static void clear(UUID playerId) {
        HEALTH_CACHE.remove(playerId);
    }
}

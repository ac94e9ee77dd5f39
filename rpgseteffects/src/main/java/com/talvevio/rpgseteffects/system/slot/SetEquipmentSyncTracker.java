/*
 * Rate-limits sync work per player by keying the player's UUID (from m_20148_) to the value of
 * m_9236_().m_46467_() recorded by markSynced; canSync compares the current value against it, and
 * clear drops the entry.
 */
package com.talvevio.rpgseteffects.system.slot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class SetEquipmentSyncTracker {

    private SetEquipmentSyncTracker() {}

    private static final long SYNC_COOLDOWN_TICKS = 2L;
    private static final Map<UUID, Long> LAST_SYNC_TICK = new HashMap<>();

    public static boolean canSync(ServerPlayer player) {
        UUID id = player.m_20148_();
        long now = player.m_9236_().m_46467_();
        Long last = LAST_SYNC_TICK.get(id);

        if (last == null) return true;
        // With a gap of 2, a mark at 100 blocks a check at 101 (difference 1) and allows one at
        // 102; a player never marked, or cleared, always passes.
        return now - last >= SYNC_COOLDOWN_TICKS;
    }

    public static void markSynced(ServerPlayer player) {
        LAST_SYNC_TICK.put(player.m_20148_(), player.m_9236_().m_46467_());
    }

    public static void clear(ServerPlayer player) {
        LAST_SYNC_TICK.remove(player.m_20148_());
    }
}

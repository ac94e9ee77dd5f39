/*
 * Batches attribute-modifier resyncs for server players. markDirty flags a player and markClean
 * clears the flag. At the end of each server tick, every flagged player in the iterated list is
 * sent one SyncArtifactModifiersMsg and then unflagged. The flag set is static and concurrent, but
 * onServerTick is an instance method, so an instance must be registered on the event bus for
 * syncing to happen.
 */
package com.talvevio.rpgseteffects.system;

import com.talvevio.rpgseteffects.network.ModNetwork;
import com.talvevio.rpgseteffects.network.SyncArtifactModifiersMsg;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

public class ArtifactSyncHandler {

    // Marks which players need an artifact-modifier resync; the tick handler consumes it.
    private static final Set<UUID> DIRTY_PLAYERS = ConcurrentHashMap.newKeySet();

    /**
     * Marks the player for a modifier resync at the end of the next server tick.
     */
    public static void markDirty(ServerPlayer player) {
        DIRTY_PLAYERS.add(player.m_20148_());
    }

    /**
     * Clears the player's pending resync flag.
     */
    public static void markClean(ServerPlayer player) {
        DIRTY_PLAYERS.remove(player.m_20148_());
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent evt) {
        // Acting only in the END phase gives at most one sync per player per tick, after that
        // tick's changes.
        if (evt.phase != TickEvent.Phase.END) return;

        for (ServerPlayer player : evt.getServer().m_6846_().m_11314_()) {
            if (DIRTY_PLAYERS.contains(player.m_20148_())) {
                syncPlayer(player);
                // Flags for players missing from this list stay in the set until markClean or a
                // later tick.
                DIRTY_PLAYERS.remove(player.m_20148_());
            }
        }
    }

    private void syncPlayer(ServerPlayer player) {
        Map<UUID, SyncArtifactModifiersMsg.ModifierData> modifiers = new HashMap<>();
        for (var instance : player.m_21204_().m_22170_()) {
            for (var modifier : instance.m_22122_()) {
                String name = modifier.m_22214_();
                // Only names with a source before the first "|", such as "relic|...", count; the
                // split limit of 2 keeps any later "|" inside the second part.
                if (name.contains("|")) {
                    String[] parts = name.split("\\|", 2);
                    if (parts.length == 2) {
                        String source = parts[0];
                        // Only artifact set and relic modifiers are synced.
                        if ("artifact_set".equals(source) || "relic".equals(source)) {
                            modifiers.put(modifier.m_22209_(),
                                new SyncArtifactModifiersMsg.ModifierData(
                                    instance.m_22099_(), modifier.m_22209_(), modifier));
                        }
                    }
                }
            }
        }
        
        // When no tagged modifier exists nothing is sent, so the client keeps whatever it last
        // applied.
        if (!modifiers.isEmpty()) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncArtifactModifiersMsg(player.m_19879_(), modifiers));
        }
    }

}

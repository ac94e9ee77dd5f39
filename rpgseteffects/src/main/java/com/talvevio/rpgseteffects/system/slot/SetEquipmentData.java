/*
 * Static entry points route every read, dirty flag and client sync for a player's set-equipment
 * inventory through SetEquipmentCapability, so callers never touch the LazyOptional. Sync is gated
 * twice. syncIfDirty sends only when the capability is dirty and SetEquipmentSyncTracker allows
 * it, while forceSync skips both checks. Both then clear the dirty flag and record the sync in the
 * tracker, and only ServerPlayer instances are ever synced.
 */
package com.talvevio.rpgseteffects.system.slot;

import com.talvevio.rpgseteffects.RPGSetEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class SetEquipmentData {

    /**
     * Returns null rather than an empty inventory when no capability is attached; SetEquipmentMenu
     * falls back to a fresh inventory in that case.
     */
    public static SetEquipmentInventory get(Player player) {
        return player.getCapability(SetEquipmentCapability.CAPABILITY)
                .map(SetEquipmentCapability::getInventory)
                .orElse(null);
    }

    public static void setDirty(Player player) {
        player.getCapability(SetEquipmentCapability.CAPABILITY)
                .ifPresent(SetEquipmentCapability::setDirty);
    }

    /**
     * Notifica a la capability que el inventario ha cambiado.
     */
    public static void onInventoryChanged(Player player) {
        player.getCapability(SetEquipmentCapability.CAPABILITY)
                .ifPresent(SetEquipmentCapability::onInventoryChanged);
    }

    /**
     * A player without the capability reads as not dirty.
     */
    public static boolean isDirty(Player player) {
        return player.getCapability(SetEquipmentCapability.CAPABILITY)
                .map(SetEquipmentCapability::isDirty)
                .orElse(false);
    }

    public static void syncIfDirty(Player player) {
        if (!(player instanceof ServerPlayer sp)) return;

        sp.getCapability(SetEquipmentCapability.CAPABILITY)
                .ifPresent(cap -> {
                    if (!cap.isDirty()) return;

                    // When the tracker refuses, the dirty flag is left set, so a later call
                    // retries the send.
                    if (!SetEquipmentSyncTracker.canSync(sp)) {
                        return;
                    }

                    SetEquipmentEvents.syncToClient(sp);
                    cap.clearDirty();
                    SetEquipmentSyncTracker.markSynced(sp);
                });
    }

    public static void forceSync(Player player) {
        if (!(player instanceof ServerPlayer sp)) return;

        RPGSetEffects.LOGGER.info("forceSync para {}", player.m_7755_().getString());
        SetEquipmentEvents.syncToClient(sp);
        sp.getCapability(SetEquipmentCapability.CAPABILITY)
                .ifPresent(SetEquipmentCapability::clearDirty);
        SetEquipmentSyncTracker.markSynced(sp);
    }
}

/*
 * Tracks how many copies of each artifact-tagged item a player has in the artifact slots, and
 * tells IArtifactItem implementations when their count changes. onEquipmentChanged compares a
 * fresh count against the stored map, notifies with the old and new counts, stores the new map,
 * and then always forwards to RelicSetManager. clearPlayer reports each stored count dropping to
 * 0. forceUpdate clears and then re-reports every count rising from 0, so callbacks see a full
 * remove-then-add cycle.
 */
package com.talvevio.rpgseteffects.system;

import com.talvevio.rpgseteffects.registry.ModTags;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentData;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentInventory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SetEffectManager {

    private static final Map<UUID, Map<Item, Integer>> PLAYER_COUNTS = new HashMap<>();

    public static void onEquipmentChanged(ServerPlayer player) {
        Map<Item, Integer> oldCounts = PLAYER_COUNTS.get(player.m_20148_());
        Map<Item, Integer> newCounts = countArtifacts(player);
        // Equal maps skip both notifying and storing, but the relic check below still runs.
        if (oldCounts == null || !oldCounts.equals(newCounts)) {
            if (oldCounts == null) {
                // With no stored map, each counted item is reported as rising from 0.
                newCounts.forEach((item, count) -> notifyItem(item, player, 0, count));
            } else {
                // The union of both key sets catches items that vanished as well as new ones; for
                // example, old {A=2} and new {B=1} reports A going from 2 to 0 and B going from 0
                // to 1.
                Set<Item> allItems = new HashSet<>();
                allItems.addAll(oldCounts.keySet());
                allItems.addAll(newCounts.keySet());
                for (Item item : allItems) {
                    int oldCount = oldCounts.getOrDefault(item, 0);
                    int newCount = newCounts.getOrDefault(item, 0);
                    if (oldCount != newCount) {
                        notifyItem(item, player, oldCount, newCount);
                    }
                }
            }
            PLAYER_COUNTS.put(player.m_20148_(), newCounts);
        }
        RelicSetManager.onRelicSlotsChanged(player);
    }

    private static Map<Item, Integer> countArtifacts(ServerPlayer player) {
        Map<Item, Integer> counts = new HashMap<>();
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        if (inv == null) return counts;
        // Only the first ARTIFACT_SLOT_COUNT slots are counted, and only stacks tagged ARTIFACTS;
        // RelicSetManager reads the slots after them.
        for (int i = 0; i < SetEquipmentInventory.ARTIFACT_SLOT_COUNT; i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_41619_()) continue;
            Item item = stack.m_41720_();
            if (stack.m_204117_(ModTags.Items.ARTIFACTS)) {
                counts.merge(item, 1, Integer::sum);
            }
        }
        return counts;
    }

    private static void notifyItem(Item item, ServerPlayer player, int oldCount, int newCount) {
        if (item instanceof IArtifactItem artifactItem) {
            artifactItem.onSetCountChanged(player, oldCount, newCount);
        }
    }

    public static void clearPlayer(ServerPlayer player) {
        Map<Item, Integer> counts = PLAYER_COUNTS.remove(player.m_20148_());
        if (counts != null) {
            counts.forEach((item, count) -> {
                if (item instanceof IArtifactItem artifactItem) {
                    artifactItem.onSetCountChanged(player, count, 0);
                }
            });
        }
        RelicSetManager.clearPlayer(player);
    }

    public static void forceUpdate(ServerPlayer player) {
        clearPlayer(player);
        Map<Item, Integer> counts = countArtifacts(player);
        counts.forEach((item, count) -> {
            if (item instanceof IArtifactItem artifactItem) {
                artifactItem.onSetCountChanged(player, 0, count);
            }
        });
        PLAYER_COUNTS.put(player.m_20148_(), counts);
        RelicSetManager.forceApply(player);
    }

    /**
     * Returns the stored map itself, or null for a player who has not been counted yet.
     */
    public static Map<Item, Integer> getCountsFor(ServerPlayer player) {
        return PLAYER_COUNTS.get(player.m_20148_());
    }
}

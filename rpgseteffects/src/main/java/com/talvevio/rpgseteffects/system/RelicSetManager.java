/*
 * Tracks, per player UUID, which relic-tagged items sit in the relic slots, and turns changes into
 * equip and unequip callbacks. onRelicSlotsChanged compares the stored set with a fresh scan.
 * clearPlayer unequips everything stored and forgets the player. forceApply equips everything
 * found without consulting the stored set. All three share the same map.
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

public class RelicSetManager {

    /**
     * The map holds distinct items, not counts, so two copies of one relic equip it once, and
     * removing one copy fires no unequip while the other remains.
     */
    private static final Map<UUID, Set<Item>> PLAYER_RELICS = new HashMap<>();

    public static void onRelicSlotsChanged(ServerPlayer player) {
        UUID id = player.m_20148_();
        // A player seen for the first time is compared against an empty set, so every relic found
        // is equipped.
        Set<Item> oldSet = PLAYER_RELICS.getOrDefault(id, Set.of());
        Set<Item> newSet = countRelics(player);

        // Newly present items are equipped before missing ones are unequipped, and the stored set
        // is replaced only after both passes.
        for (Item item : newSet) {
            if (!oldSet.contains(item) && item instanceof IRelicItem relicItem) {
                relicItem.onRelicEquipped(player);
            }
        }

        for (Item item : oldSet) {
            if (!newSet.contains(item) && item instanceof IRelicItem relicItem) {
                relicItem.onRelicUnequipped(player);
            }
        }

        PLAYER_RELICS.put(id, newSet);
    }

    private static Set<Item> countRelics(ServerPlayer player) {
        Set<Item> result = new HashSet<>();
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        if (inv == null) return result;
        // Only slots from ARTIFACT_SLOT_COUNT up to TOTAL_SLOTS are scanned here; the earlier
        // slots are counted by SetEffectManager.
        for (int i = SetEquipmentInventory.ARTIFACT_SLOT_COUNT; i < SetEquipmentInventory.TOTAL_SLOTS; i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_204117_(ModTags.Items.RELICS)) {
                result.add(stack.m_41720_());
            }
        }
        return result;
    }

    public static void clearPlayer(ServerPlayer player) {
        UUID id = player.m_20148_();
        Set<Item> oldSet = PLAYER_RELICS.remove(id);
        if (oldSet == null) return;
        for (Item item : oldSet) {
            if (item instanceof IRelicItem relicItem) {
                relicItem.onRelicUnequipped(player);
            }
        }
    }

    /**
     * The stored set is not unequipped first, so SetEffectManager.forceUpdate calls clearPlayer
     * before this to avoid equipping a relic twice.
     */
    public static void forceApply(ServerPlayer player) {
        UUID id = player.m_20148_();
        Set<Item> newSet = countRelics(player);
        for (Item item : newSet) {
            if (item instanceof IRelicItem relicItem) {
                relicItem.onRelicEquipped(player);
            }
        }
        PLAYER_RELICS.put(id, newSet);
    }
}

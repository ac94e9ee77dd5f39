/*
 * Reports, for one server player, which equipped source each active attribute modifier came from,
 * keyed by the modifier's UUID. It first walks the relic slots of the player's
 * SetEquipmentInventory and asks each IRelicItem for its modifier multimap. It then takes the
 * per-item counts from ArtifactSetManager and asks each IArtifactSet for the modifiers for that
 * count. Every modifier UUID found is labelled with its source.
 */
package com.talvevio.rpgseteffects.api;

import com.talvevio.rpgseteffects.system.artifactsystem.ArtifactSetManager;
import com.talvevio.rpgseteffects.system.artifactsystem.IArtifactSet;
import com.talvevio.rpgseteffects.system.relicssystem.IRelicItem;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentData;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentInventory;

import com.google.common.collect.Multimap;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class RPGSetEffectsAPI {

    /**
     * Returns a map of all currently active modifier UUIDs and their corresponding source names (e.g., "Relic 1", "Artifact (3/6)").
     */
    public static Map<UUID, String> getActiveModifiers(ServerPlayer player) {
        Map<UUID, String> result = new HashMap<>();
        SetEquipmentInventory inventory = SetEquipmentData.get(player);
        // Without inventory data the caller still gets an empty, non-null map, and artifact sets
        // are not checked at all.
        if (inventory == null) return result;

        // 1. Get Relic Modifiers (Slots 6 to 11)
        for (int i = 6; i <= 11; i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41619_()) continue;

            if (stack.m_41720_() instanceof IRelicItem relic) {
                // Maps the slot index to a 1-based label: slot 6 gives "Relic 1" and slot 11 gives
                // "Relic 6".
                int relicNum = (i - 6) + 1;
                String sourceName = "Relic " + relicNum;
                
                Multimap<Attribute, AttributeModifier> relicModifiers = relic.getAttributeModifiers(stack);
                for (Map.Entry<Attribute, AttributeModifier> entry : relicModifiers.entries()) {
                    // The map is keyed by UUID, so when two modifiers share a UUID only the last
                    // source written is kept, and artifact labels added below overwrite relic
                    // ones.
                    result.put(entry.getValue().m_22209_(), sourceName);
                }
            }
        }

        // 2. Get Artifact Set Modifiers
        Map<Item, Integer> counts = ArtifactSetManager.getCountsFor(player);
        for (Map.Entry<Item, Integer> entry : counts.entrySet()) {
            Item item = entry.getKey();
            int count = entry.getValue();
            
            // Entries with a zero or negative count, or whose item is not an IArtifactSet, add
            // nothing.
            if (count > 0 && item instanceof IArtifactSet set) {
                Multimap<Attribute, AttributeModifier> artifactModifiers = set.getAttributeModifiers(count);
                // The denominator is always 6 whatever the set, so a count of 3 yields "Artifact
                // (3/6)".
                String sourceName = "Artifact (" + count + "/6)";
                
                for (Map.Entry<Attribute, AttributeModifier> modEntry : artifactModifiers.entries()) {
                    result.put(modEntry.getValue().m_22209_(), sourceName);
                }
            }
        }

        return result;
    }
}

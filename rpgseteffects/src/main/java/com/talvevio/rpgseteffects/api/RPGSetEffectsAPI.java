package com.talvevio.rpgseteffects.api;

import com.talvevio.rpgseteffects.system.relicssystem.IRelicItem;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentData;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentInventory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class RPGSetEffectsAPI {

    /**
     * Returns a map of all currently active modifier UUIDs and their corresponding source names (e.g., "Relic 1", "Artifact (3/6)").
     */
    public static Map<UUID, String> getActiveModifiers(ServerPlayer player) {
        Map<UUID, String> result = new HashMap<>();
        SetEquipmentInventory inventory = SetEquipmentData.get(player);
        if (inventory == null) return result;

        // 1. Get Relic Modifiers (Slots 6 to 11)
        for (int i = 6; i <= 11; i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41619_()) continue;

            if (stack.m_41720_() instanceof IRelicItem relic) {
                int relicNum = (i - 6) + 1;
                String sourceName = "Relic " + relicNum;
                
                com.google.common.collect.Multimap<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeModifier> relicModifiers = relic.getAttributeModifiers(stack);
                for (Map.Entry<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeModifier> entry : relicModifiers.entries()) {
                    result.put(entry.getValue().m_22209_(), sourceName);
                }
            }
        }

        // 2. Get Artifact Set Modifiers
        java.util.Map<net.minecraft.world.item.Item, Integer> counts = com.talvevio.rpgseteffects.system.artifactsystem.ArtifactSetManager.getCountsFor(player);
        for (java.util.Map.Entry<net.minecraft.world.item.Item, Integer> entry : counts.entrySet()) {
            net.minecraft.world.item.Item item = entry.getKey();
            int count = entry.getValue();
            
            if (count > 0 && item instanceof com.talvevio.rpgseteffects.system.artifactsystem.IArtifactSet set) {
                com.google.common.collect.Multimap<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeModifier> artifactModifiers = set.getAttributeModifiers(count);
                String sourceName = "Artifact (" + count + "/6)";
                
                for (java.util.Map.Entry<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeModifier> modEntry : artifactModifiers.entries()) {
                    result.put(modEntry.getValue().m_22209_(), sourceName);
                }
            }
        }

        return result;
    }
}

/*
 * Defines the Blade Dancer Awakening artifact set: create places a six-piece effect and two- and
 * four-piece attribute modifiers in an ArtifactSetBase, together with a tooltip function. That
 * function counts matching artifacts in the player's set inventory. It returns the player's cached
 * tooltip while that entry is under 500 ms old and the count is unchanged; otherwise it rebuilds
 * the tooltip with SetTooltipBuilder and stores it. Effects and attributes are resolved by id in
 * the Forge registries, and an entry that is not found simply drops its tooltip line.
 */
package com.talvevio.rpgseteffects.sets.artifactawaken;

import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.system.artifactsystem.ArtifactSetBase;
import com.talvevio.rpgseteffects.system.artifactsystem.IArtifactSet;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentData;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentInventory;
import com.talvevio.rpgseteffects.util.RpgSetIds;
import com.talvevio.rpgseteffects.util.SetTooltipBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.BiFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BladeDancerAwakeningSet {
    /**
     * Applied with MULTIPLY_BASE at two pieces: 30% of the base value is added, so a base of 1.0
     * gains 0.3 before total multipliers.
     */
    private static final double MOVE_SPEED_AMOUNT = 0.30; // 30%
    /**
     * Added flat at four pieces to the crit_chance attribute looked up by id.
     */
    private static final double CRIT_CHANCE_AMOUNT = 0.20; // 20%
    /**
     * Passed as amplifier BLADE_SLASH_LEVEL - 1 = 9 in both create and the tooltip.
     */
    private static final int BLADE_SLASH_LEVEL = 10;

    /**
     * Fixed UUIDs from RpgSetIds give each modifier the same identity whenever the set is built.
     */
    private static final UUID MOVE_SPEED_UUID = RpgSetIds.BLADE_DANCER_AWAKENING_MOVE_SPEED;
    private static final UUID CRIT_CHANCE_UUID = RpgSetIds.BLADE_DANCER_AWAKENING_CRIT_CHANCE;
    
    // Кэш для tooltip с инвалидацией
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    private static final long CACHE_DURATION_MS = 500; // 500ms кэш
    
    /**
     * Snapshot of one built tooltip with its creation time and the piece count it was built for.
     */
    private static class TooltipCacheEntry {
        final List<Component> tooltip;
        final long timestamp;
        final int pieceCount;
        
        TooltipCacheEntry(List<Component> tooltip, int pieceCount) {
            this.tooltip = tooltip;
            this.timestamp = System.currentTimeMillis();
            this.pieceCount = pieceCount;
        }
        
        /**
         * Example: built at t=0 with 2 pieces, it matches at t=400 with 2, fails at t=400 with 4,
         * and fails from t=500 on.
         */
        boolean isValid(int currentPieceCount) {
            return System.currentTimeMillis() - timestamp < CACHE_DURATION_MS 
                   && pieceCount == currentPieceCount;
        }
    }

    /**
     * Uses the overload without conditional effects; the thresholds are 2, 4 and 6 pieces.
     */
    public static ArtifactSetBase create(Rarity rarity) {
        List<IArtifactSet.PieceEffect> pieceEffects = List.of(
                // 6 part: Blade Slash
                new IArtifactSet.PieceEffect(6, getEffect("attributecore:blade_slash"), BLADE_SLASH_LEVEL - 1, true, true)
        );

        // Movement speed comes straight from the vanilla Attributes field, while crit chance is
        // looked up by id.
        List<IArtifactSet.PieceAttribute> pieceAttributes = List.of(
                // 2 part: +30% Move Speed
                new IArtifactSet.PieceAttribute(2, Attributes.f_22279_, MOVE_SPEED_UUID, "blade_dancer_awakening_movement_speed", MOVE_SPEED_AMOUNT, AttributeModifier.Operation.MULTIPLY_BASE),
                // 4 part: +20% Crit Chance
                new IArtifactSet.PieceAttribute(4, getAttribute("attributecore:crit_chance"), CRIT_CHANCE_UUID, "blade_dancer_awakening_crit_chance", CRIT_CHANCE_AMOUNT, AttributeModifier.Operation.ADDITION)
        );

        // The tooltip lambda calls getTooltipLines() on each request, repeating the registry
        // lookups, while the static cache still serves repeat calls.
        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "blade_dancer_awakening",
                pieceEffects,
                pieceAttributes,
                (stack, player) -> getTooltipLines().apply(stack, player),
                rarity
        );
    }

    /**
     * Parses the id with ResourceLocation.m_135820_ and looks it up in the Forge effect registry;
     * a null result is filtered out of the tooltip.
     */
    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * Same lookup against the Forge attribute registry.
     */
    private static Attribute getAttribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * Resolves crit chance and blade slash once per call, then returns the counting, caching and
     * building function.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = List.of(ModItems.BLADE_DANCER_AWAKENING_ARTIFACT);
        Attribute critChance = getAttribute("attributecore:crit_chance");
        MobEffect bladeSlash = getEffect("attributecore:blade_slash");
        
        return (stack, player) -> {
            // Стабильный подсчет: проверяем ВСЕ слоты
            int count = 0;
            // A null player gives no cache key, so the tooltip is rebuilt and not stored.
            UUID playerId = player != null ? player.m_20148_() : null;
            
            // Counting runs only when the level's f_46443_ flag is set; otherwise the count is 0
            // for both the cache check and the build.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        // Each slot whose item is the registered artifact adds one.
                        if (!s.m_41619_() && s.m_41720_() == ModItems.BLADE_DANCER_AWAKENING_ARTIFACT.get()) count++;
                    }
                }
            }
            
            // Проверяем кэш
            if (playerId != null) {
                TooltipCacheEntry cached = tooltipCache.get(playerId);
                // The count is taken before this check so that a change in worn pieces forces a
                // rebuild even inside the 500 ms.
                if (cached != null && cached.isValid(count)) {
                    return cached.tooltip;
                }
            }
            
            // Index 0 to 5 maps to 1 to 6 pieces, with null for no bonus. The two-piece list uses
            // List.of unfiltered because its attribute is not looked up; the others go through
            // Arrays.asList and a nonNull filter, so a failed lookup removes the line rather than
            // adding a null.
            List<Object> bonuses = Arrays.asList(
                null, // 1
                List.of(new SetTooltipBuilder.AttributeEntry(Attributes.f_22279_, MOVE_SPEED_AMOUNT, true)), // 2
                null, // 3
                Arrays.asList(critChance != null ? new SetTooltipBuilder.AttributeEntry(critChance, CRIT_CHANCE_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(), // 4
                null, // 5
                Arrays.asList(bladeSlash != null ? new SetTooltipBuilder.EffectEntry(bladeSlash, BLADE_SLASH_LEVEL - 1) : null).stream().filter(Objects::nonNull).toList() // 6
            );
            
            // The tiers are passed as an array, read by position with the count and the
            // single-item piece list.
            List<Component> tooltip = SetTooltipBuilder.buildForShieldSlots("set.blade_dancer_awakening", count, pieceDefs, stack, player, bonuses.toArray());
            
            // Кэшируем результат
            if (playerId != null) {
                // Overwrites any previous entry for this player with the new list, time and count.
                tooltipCache.put(playerId, new TooltipCacheEntry(tooltip, count));
            }
            
            return tooltip;
        };
    }
}

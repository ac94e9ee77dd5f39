/*
 * Builds the Hunters Gaze artifact set: create attaches a 2-piece MULTIPLY_BASE modifier on
 * Attributes.f_22279_, a 4-piece ADDITION modifier on Attributes.f_22278_ and a 6-piece
 * piercing_gaze effect to an ArtifactSetBase. The tooltip function from getTooltipLines counts
 * matching artifacts in the player's set equipment inventory. It then returns a cached tooltip
 * under 500 ms old with the same count, or builds one through SetTooltipBuilder and caches it
 * under the player's UUID.
 */
package com.talvevio.rpgseteffects.sets.artifact;

import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.system.artifactsystem.ArtifactSetBase;
import com.talvevio.rpgseteffects.system.artifactsystem.IArtifactSet;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentData;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentInventory;
import com.talvevio.rpgseteffects.util.RpgSetIds;
import com.talvevio.rpgseteffects.util.SetTooltipBuilder;

import java.util.ArrayList;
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
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class HuntersGazeSet {

    // Set piece effect strength constants
    private static final double MOVEMENT_SPEED_AMOUNT = 0.20; // 20% movement speed
    /**
     * MOVEMENT_SPEED_AMOUNT goes through MULTIPLY_BASE, which adds amount × base value, so a base
     * of 10 gains 2. This amount goes through ADDITION, so 0.40 is added as-is.
     */
    private static final double KNOCKBACK_RESISTANCE_AMOUNT = 0.40; // 40% knockback resistance
    private static final UUID MOVEMENT_SPEED_UUID = RpgSetIds.HUNTERS_GAZE_MOVEMENT_SPEED;
    /**
     * Fixed IDs from RpgSetIds, so each set built by create uses the same two modifier UUIDs.
     */
    private static final UUID KNOCKBACK_RESISTANCE_UUID = RpgSetIds.HUNTERS_GAZE_KNOCKBACK_RESISTANCE;

    // Effect amplifier constant
    private static final int PIERCING_GAZE_LEVEL = 3;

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
         * Valid while the age is below CACHE_DURATION_MS and the count matches; an entry 499 ms
         * old for 2 pieces is reused, but one 500 ms old is not.
         */
        boolean isValid(int currentPieceCount) {
            return System.currentTimeMillis() - timestamp < CACHE_DURATION_MS
                    && this.pieceCount == currentPieceCount;
        }
    }

    /**
     * One entry per player UUID, shared by all returned tooltip functions; weak keys let an entry
     * drop out, after which the tooltip is simply rebuilt.
     */
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    private static final long CACHE_DURATION_MS = 500;

    /**
     * The thresholds 2, 4 and 6 match the non-null tooltip slots; PIERCING_GAZE_LEVEL - 1 gives
     * amplifier 2, since MobEffect amplifiers start at zero.
     */
    public static ArtifactSetBase create(Rarity rarity) {
        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "hunters_gaze",
                List.of(
                        new IArtifactSet.PieceEffect(
                                6,
                                getEffect("attributecore:piercing_gaze"),
                                PIERCING_GAZE_LEVEL - 1,
                                true,
                                true
                        )
                ),
                List.of(
                        new IArtifactSet.PieceAttribute(
                                2,
                                Attributes.f_22279_, // Vanilla MOVEMENT_SPEED
                                MOVEMENT_SPEED_UUID,
                                "hunters_gaze_movement_speed",
                                MOVEMENT_SPEED_AMOUNT,
                                AttributeModifier.Operation.MULTIPLY_BASE
                        ),
                        new IArtifactSet.PieceAttribute(
                                4,
                                Attributes.f_22278_, // Vanilla KNOCKBACK_RESISTANCE
                                KNOCKBACK_RESISTANCE_UUID,
                                "hunters_gaze_knockback_resistance",
                                KNOCKBACK_RESISTANCE_AMOUNT,
                                AttributeModifier.Operation.ADDITION
                        )
                ),
                (itemStack, player) -> getTooltipLines().apply(itemStack, player),
                rarity
        );
    }

    /**
     * Only the effect is looked up in a registry; both attributes are static fields of Attributes,
     * so their tooltip entries are built without a null filter.
     */
    private static MobEffect getEffect(String path) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(path));
    }

    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // A one-item list of the Hunters Gaze artifact registry object, handed to the tooltip
        // builder.
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        pieceDefs.add(ModItems.HUNTERS_GAZE_ARTIFACT);

        // Get effect for bonuses
        MobEffect huntersGazeEffect = getEffect("attributecore:piercing_gaze");

        return (itemStack, player) -> {
            int pieceCount = 0;
            UUID playerId = player != null ? player.m_20148_() : null;
            // When player is null or f_46443_ on its level is false, no scan happens and the count
            // stays 0.
            if (player != null && player.m_9236_().f_46443_) {  // Client-side only
                SetEquipmentInventory inventory = SetEquipmentData.get(player);
                if (inventory != null) {
                    for (int i = 0; i < inventory.m_6643_(); i++) {
                        ItemStack stack = inventory.m_8020_(i);
                        // Identity comparison against the registered item: each non-empty slot
                        // holding it adds 1, so 2 such slots give pieceCount 2.
                        if (!stack.m_41619_() && stack.m_41720_() == ModItems.HUNTERS_GAZE_ARTIFACT.get()) {
                            pieceCount++;
                        }
                    }
                }
            }

            // The lookup follows the count because a cached entry is valid only for the count it
            // was built with.
            if (playerId != null) {
                TooltipCacheEntry cached = tooltipCache.get(playerId);
                if (cached != null && cached.isValid(pieceCount)) {
                    return cached.tooltip;
                }
            }

            // Build bonuses list aligned with pieceCount
            List<Object> fullBonuses = Arrays.asList(
                    null, // 1 piece: No effect
                    List.of(new SetTooltipBuilder.AttributeEntry(Attributes.f_22279_, MOVEMENT_SPEED_AMOUNT, true)), // 2 pieces: Speed
                    null, // 3 pieces: No effect
                    List.of(new SetTooltipBuilder.AttributeEntry(Attributes.f_22278_, KNOCKBACK_RESISTANCE_AMOUNT, true)), // 4 pieces: Knockback resistance
                    null, // 5 pieces: No effect
                    Arrays.asList(huntersGazeEffect != null ? new SetTooltipBuilder.EffectEntry(huntersGazeEffect, PIERCING_GAZE_LEVEL - 1) : null).stream().filter(Objects::nonNull).toList() // 6 pieces: Effect
            );

            // The array above holds six slots, indexed by piece count minus one; only slot 5
            // filters out a missing piercing_gaze effect, leaving an empty list in that case.
            List<Component> result = SetTooltipBuilder.buildForShieldSlots(
                    "set.hunters_gaze",
                    pieceCount,
                    pieceDefs,
                    itemStack,
                    player,
                    fullBonuses.toArray()
            );


            if (playerId != null) {
                // Overwrites any older entry for this player with the new list and the current
                // time.
                tooltipCache.put(playerId, new TooltipCacheEntry(result, pieceCount));
            }

            return result;
        };
    }
}

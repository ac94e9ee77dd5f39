/*
 * Defines the Wolfheart artifact set. create pairs a six-piece effect with three attribute
 * modifiers at the two- and four-piece thresholds, then attaches a tooltip function.
 * getTooltipLines resolves one vanilla attribute, two namespaced attributes and one effect up
 * front, then returns a function. That function counts Wolfheart artifacts in the player's
 * set-equipment inventory and serves that player's cached tooltip if it is under 500 ms old and
 * matches the count. Otherwise it builds new lines through SetTooltipBuilder and caches them.
 * Every tooltip function created here shares the one static cache.
 */
package com.talvevio.rpgseteffects.sets.artifact;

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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Wolfheart Set - Artifact that grants Pet Mastery III based on equipped pieces
 * - Artifact (2pc): +75% Attack Damage
 * - Artifact (4pc): +100% Pet Damage, +75% Pet Resistance
 * - Artifact (6pc): Pet Mastery III
 */
public class WolfheartSet {
    /**
     * MULTIPLY_TOTAL multiplies the final attribute value by 1 + 0.75, so a total of 8.0 becomes
     * 14.0.
     */
    private static final double ATTACK_DAMAGE_AMOUNT = 0.75;  // +75%
    /**
     * Added as a flat 1.0 to the pet damage attribute, and the tooltip entry receives the same
     * 1.0.
     */
    private static final double PET_DAMAGE_AMOUNT = 1.0;      // +100%
    /**
     * A flat 0.75 on pet resistance. It shares threshold 4 with pet damage, so both bonuses start
     * at the same count.
     */
    private static final double PET_RESISTANCE_AMOUNT = 0.75; // +75%

    /**
     * Stored as the displayed level. Every use subtracts one, giving amplifier 2.
     */
    private static final int PET_MASTERY_LEVEL = 3;  // Pet Mastery III = level 2 (0-indexed)

    // Unique UUIDs for Wolfheart attribute modifiers
    private static final UUID ATTACK_DAMAGE_UUID = RpgSetIds.WOLFHEART_ATTACK_DAMAGE;
    private static final UUID PET_DAMAGE_UUID = RpgSetIds.WOLFHEART_PET_DAMAGE;
    private static final UUID PET_RESISTANCE_UUID = RpgSetIds.WOLFHEART_PET_RESISTANCE;

    // Tooltip cache to prevent recalculation every frame
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    /**
     * Measured in milliseconds: an entry made at t=0 serves requests up to t=499.
     */
    private static final long CACHE_DURATION_MS = 500;

    /**
     * The timestamp is taken in the constructor, so an entry's age counts from the moment it is
     * stored.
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
         * Returns false as soon as the count differs, even a few milliseconds after the entry was
         * built.
         */
        boolean isValid(int currentPieceCount) {
            return (System.currentTimeMillis() - timestamp) < CACHE_DURATION_MS
                    && pieceCount == currentPieceCount;
        }
    }

    /**
     * Each call returns a new set object, and only the rarity varies between calls.
     */
    public static ArtifactSetBase create(Rarity rarity) {
        // 6-piece: Pet Mastery III
        List<IArtifactSet.PieceEffect> effects = List.of(
                new IArtifactSet.PieceEffect(6, getEffect("attributecore:pet_mastery"), PET_MASTERY_LEVEL - 1, true, true)
        );

        // Three modifier entries across two thresholds. Each carries its own UUID and name from
        // the constants above, and the two four-piece entries share threshold 4.
        List<IArtifactSet.PieceAttribute> attributes = List.of(
                // 2-piece: Attack Damage +75%
                new IArtifactSet.PieceAttribute(2, getAttribute("minecraft:generic.attack_damage"),
                        ATTACK_DAMAGE_UUID, "wolfheart_attack_damage",
                        ATTACK_DAMAGE_AMOUNT, AttributeModifier.Operation.MULTIPLY_TOTAL),
                // 4-piece: Pet Damage +100%
                new IArtifactSet.PieceAttribute(4, getAttribute("attributecore:pet_damage"),
                        PET_DAMAGE_UUID, "wolfheart_pet_damage",
                        PET_DAMAGE_AMOUNT, AttributeModifier.Operation.ADDITION),
                // 4-piece: Pet Resistance +75%
                new IArtifactSet.PieceAttribute(4, getAttribute("attributecore:pet_resistance"),
                        PET_RESISTANCE_UUID, "wolfheart_pet_resistance",
                        PET_RESISTANCE_AMOUNT, AttributeModifier.Operation.ADDITION)
        );

        // As in the tooltip path, each display request creates a fresh function from
        // getTooltipLines and applies it at once.
        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "wolfheart",
                effects,
                attributes,
                (stack, player) -> getTooltipLines().apply(stack, player),
                rarity
        );
    }

    /**
     * Parses the namespaced id and looks up the effect registry. Both create and getTooltipLines
     * use this helper.
     */
    private static MobEffect getEffect(String registryName) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(registryName));
    }

    /**
     * Same lookup against the attribute registry; the vanilla attack damage id goes through here
     * too.
     */
    private static Attribute getAttribute(String registryName) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(registryName));
    }

    /**
     * The four registry lookups happen here, once per returned function, before any tooltip lines
     * are built.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // List.of gives an immutable one-element list, and the one artifact item represents all
        // pieces.
        List<RegistryObject<Item>> pieceItemIds = List.of(
                ModItems.WOLFHEART_ARTIFACT
        );

        // Resolve attributes and effects once
        Attribute attackDamage = getAttribute("minecraft:generic.attack_damage");
        Attribute petDamage = getAttribute("attributecore:pet_damage");
        Attribute petResistance = getAttribute("attributecore:pet_resistance");
        MobEffect petMastery = getEffect("attributecore:pet_mastery");

        // The cache check needs the piece count first, so the inventory scan runs on every call,
        // whether the cache hits or not.
        return (stack, player) -> {
            int pieceCount = 0;
            // Cache check to prevent recalculation every frame
            UUID playerId = player != null ? player.m_20148_() : null;

            // The scan runs only when f_46443_ is true on the player's level. Otherwise pieceCount
            // stays 0, and that 0 is still used for the cache check.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        // A slot counts only if it is non-empty and its Item is the very same
                        // object as the Wolfheart artifact, compared by reference.
                        if (!s.m_41619_() && s.m_41720_() == ModItems.WOLFHEART_ARTIFACT.get()) {
                            pieceCount++;
                        }
                    }
                }
            }

            // Check cache validity
            if (playerId != null) {
                TooltipCacheEntry cached = tooltipCache.get(playerId);
                if (cached != null && cached.isValid(pieceCount)) {
                    // A hit skips building the six-position bonus array below, which lists bonuses
                    // for one to six pieces in order. The four-piece slot keeps whichever of pet
                    // damage and pet resistance resolved, and is empty if neither did.
                    return cached.tooltip;
                }
            }

            // Bonuses per piece count
            List<Object> bonuses = Arrays.asList(
                    null, // 1 piece: no bonus
                    Arrays.asList( // 2 pieces: +75% Attack Damage
                            attackDamage != null ? new SetTooltipBuilder.AttributeEntry(attackDamage, ATTACK_DAMAGE_AMOUNT, true) : null
                    ).stream().filter(Objects::nonNull).toList(),
                    null, // 3 pieces: no bonus
                    Arrays.asList( // 4 pieces: +100% Pet Damage, +75% Pet Resistance
                            petDamage != null ? new SetTooltipBuilder.AttributeEntry(petDamage, PET_DAMAGE_AMOUNT, true) : null,
                            petResistance != null ? new SetTooltipBuilder.AttributeEntry(petResistance, PET_RESISTANCE_AMOUNT, true) : null
                    ).stream().filter(Objects::nonNull).toList(),
                    null, // 5 pieces: no bonus
                    Arrays.asList( // 6 pieces: Pet Mastery III
                            petMastery != null ? new SetTooltipBuilder.EffectEntry(petMastery, PET_MASTERY_LEVEL - 1) : null
                    ).stream().filter(Objects::nonNull).toList()
            );

            // Build result and cache it
            var result = SetTooltipBuilder.buildForShieldSlots(
                    "set.wolfheart",
                    pieceCount,
                    pieceItemIds,
                    stack,
                    player,
                    bonuses.toArray()
            );

            if (playerId != null) {
                // Overwrites any older entry for this player, so each player holds at most one
                // cached tooltip.
                tooltipCache.put(playerId, new TooltipCacheEntry(result, pieceCount));
            }

            // Calls without a player reach this line every time, because they have no cache key.
            return result;
        };
    }
}

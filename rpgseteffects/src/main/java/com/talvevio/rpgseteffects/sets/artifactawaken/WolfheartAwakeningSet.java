/*
 * Builds an artifact set item that scales attack damage at 2 equipped pieces, adds two flat
 * attributes at 4, and grants an effect at 6. create hands ArtifactSetBase these tiers plus a
 * tooltip callback. The callback counts copies of the artifact in the player's
 * SetEquipmentInventory, then reuses a per-player tooltip under 500 ms old with the same count, or
 * rebuilds it via SetTooltipBuilder.buildForShieldSlots and caches the result.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class WolfheartAwakeningSet {
    /**
     * Each amount is read in create for the modifier and again in the tooltip, so both stay
     * consistent when one is changed here.
     */
    private static final double ATTACK_DAMAGE_AMOUNT = 1.5;
    private static final double PET_DAMAGE_AMOUNT = 1.0;
    private static final double PET_RESISTANCE_AMOUNT = 1.0;
    private static final int PET_MASTERY_LEVEL = 10;

    private static final UUID ATTACK_DAMAGE_UUID = RpgSetIds.WOLFHEART_AWAKENING_ATTACK_DAMAGE;
    private static final UUID PET_DAMAGE_UUID = RpgSetIds.WOLFHEART_AWAKENING_PET_DAMAGE;
    private static final UUID PET_RESISTANCE_UUID = RpgSetIds.WOLFHEART_AWAKENING_PET_RESISTANCE;

    /**
     * Holds one tooltip per player UUID for this set only; the WeakHashMap may discard an entry
     * when its key is no longer strongly referenced.
     */
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    private static final long CACHE_DURATION_MS = 500;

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
         * Both conditions must hold: age under CACHE_DURATION_MS and an unchanged count, so an
         * entry from 3000 ms with 4 pieces is dropped at 3100 ms if the count falls to 2.
         */
        boolean isValid(int currentPieceCount) {
            return System.currentTimeMillis() - timestamp < CACHE_DURATION_MS &&
                    pieceCount == currentPieceCount;
        }
    }

    /**
     * The effect tier passes PET_MASTERY_LEVEL - 1 = 9, the same value shown by the tooltip's
     * EffectEntry.
     */
    public static ArtifactSetBase create(Rarity rarity) {
        List<IArtifactSet.PieceEffect> pieceEffects = List.of(
                new IArtifactSet.PieceEffect(6, getEffect("attributecore:pet_mastery"), PET_MASTERY_LEVEL - 1, true, true)
        );

        // MULTIPLY_TOTAL multiplies the final value by 1 + 1.5, so an attack damage of 4.0 becomes
        // 10.0. The two 4-piece entries share that threshold and are added flat.
        List<IArtifactSet.PieceAttribute> pieceAttributes = List.of(
                new IArtifactSet.PieceAttribute(2, getAttribute("minecraft:generic.attack_damage"), ATTACK_DAMAGE_UUID, "wolfheart_awakening_attack_damage", ATTACK_DAMAGE_AMOUNT, AttributeModifier.Operation.MULTIPLY_TOTAL),
                new IArtifactSet.PieceAttribute(4, getAttribute("attributecore:pet_damage"), PET_DAMAGE_UUID, "wolfheart_awakening_pet_damage", PET_DAMAGE_AMOUNT, AttributeModifier.Operation.ADDITION),
                new IArtifactSet.PieceAttribute(4, getAttribute("attributecore:pet_resistance"), PET_RESISTANCE_UUID, "wolfheart_awakening_pet_resistance", PET_RESISTANCE_AMOUNT, AttributeModifier.Operation.ADDITION)
        );

        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "wolfheart_awakening",
                pieceEffects,
                pieceAttributes,
                (stack, player) -> getTooltipLines().apply(stack, player),
                rarity
        );
    }

    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }

    private static Attribute getAttribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * Returns a callback that derives the piece count and then serves or rebuilds the tooltip for
     * it.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = List.of(
                ModItems.WOLFHEART_AWAKENING_ARTIFACT
        );

        // Attack damage is resolved by registry id like the others, so it too can be null and is
        // filtered in the tooltip.
        final Attribute attackDamage = getAttribute("minecraft:generic.attack_damage");
        final Attribute petDamage = getAttribute("attributecore:pet_damage");
        final Attribute petResistance = getAttribute("attributecore:pet_resistance");
        final MobEffect petMastery = getEffect("attributecore:pet_mastery");

        return (stack, player) -> {
            int count = 0;
            UUID playerId = player != null ? player.m_20148_() : null;

            // Without a player, or when player.m_9236_().f_46443_ is false, nothing is counted and
            // the builder gets 0.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        // Each non-empty slot holding this artifact adds one; two such slots give
                        // a count of 2.
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.WOLFHEART_AWAKENING_ARTIFACT.get()) {
                            count++;
                        }
                    }
                }
            }

            // Checked after counting because a different count invalidates the entry; a null
            // player bypasses the cache entirely.
            if (playerId != null) {
                TooltipCacheEntry cached = tooltipCache.get(playerId);
                if (cached != null && cached.isValid(count)) {
                    return cached.tooltip;
                }
            }

            // Position i covers i+1 pieces, matching create's thresholds; a null lookup removes
            // only that entry.
            List<Object> bonuses = Arrays.asList(
                    null, // 第1件
                    Arrays.asList(
                            attackDamage != null ? new SetTooltipBuilder.AttributeEntry(attackDamage, ATTACK_DAMAGE_AMOUNT, true) : null
                    ).stream().filter(Objects::nonNull).toList(), // 第2件
                    null, // 第3件
                    Arrays.asList(
                            petDamage != null ? new SetTooltipBuilder.AttributeEntry(petDamage, PET_DAMAGE_AMOUNT, true) : null,
                            petResistance != null ? new SetTooltipBuilder.AttributeEntry(petResistance, PET_RESISTANCE_AMOUNT, true) : null
                    ).stream().filter(Objects::nonNull).toList(), // 第4件
                    null, // 第5件
                    Arrays.asList(
                            petMastery != null ? new SetTooltipBuilder.EffectEntry(petMastery, PET_MASTERY_LEVEL - 1) : null
                    ).stream().filter(Objects::nonNull).toList() // 第6件
            );

            List<Component> tooltip = SetTooltipBuilder.buildForShieldSlots(
                    "set.wolfheart_awakening",
                    count,
                    pieceDefs,
                    stack,
                    player,
                    bonuses.toArray()
            );

            // Saves the list with its count for this player, replacing any stale entry.
            if (playerId != null) {
                tooltipCache.put(playerId, new TooltipCacheEntry(tooltip, count));
            }

            return tooltip;
        };
    }
}

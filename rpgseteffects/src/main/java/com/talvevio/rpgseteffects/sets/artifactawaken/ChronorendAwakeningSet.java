/*
 * Defines the Chronorend awakening artifact set and its tooltip. create builds an ArtifactSetBase
 * from one effect granted at 6 pieces and two attribute modifiers granted at 2 and 4 pieces, and
 * gives it a tooltip callback. That callback calls getTooltipLines on every request. The function
 * it returns counts matching artifacts in the player's SetEquipmentData inventory. It then either
 * reuses that player's list from the static tooltipCache or builds a new one with
 * SetTooltipBuilder and stores it.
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

public class ChronorendAwakeningSet {

    private static final double CRITICAL_DAMAGE_AMOUNT = 0.8D;
    /**
     * Applied with MULTIPLY_BASE, which adds amount times the base value, so on a base of 4.0 the
     * modifier adds 4.0 × 0.26 = 1.04.
     */
    private static final double ATTACK_SPEED_AMOUNT = 0.26D;
    /**
     * Both create and the tooltip pass this minus one, so the value handed on is 9.
     */
    private static final int TIME_RUPTURE_LEVEL = 10;

    private static final UUID CRIT_DAMAGE_UUID = RpgSetIds.CHRONOREND_AWAKENING_CRIT_DAMAGE;
    private static final UUID ATTACK_SPEED_UUID = RpgSetIds.CHRONOREND_AWAKENING_ATTACK_SPEED;

    // Кэш тултипов по игроку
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
         * A hit needs an age under CACHE_DURATION_MS and the same count. An entry built at t =
         * 1000 for 2 pieces matches at t = 1499 for 2 pieces. It misses at t = 1500, since 500 is
         * not below 500, and at t = 1200 for 3 pieces.
         */
        boolean isValid(int currentPieceCount) {
            return System.currentTimeMillis() - timestamp < CACHE_DURATION_MS &&
                    pieceCount == currentPieceCount;
        }
    }

    /**
     * Static, so every function returned by getTooltipLines shares it. As a WeakHashMap it may
     * drop an entry once its UUID key is no longer strongly reachable elsewhere, and a dropped
     * entry only means a rebuild.
     */
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    private static final long CACHE_DURATION_MS = 500L;

    public static ArtifactSetBase create(Rarity rarity) {
        List<IArtifactSet.PieceEffect> pieceEffects = List.of(
                new IArtifactSet.PieceEffect(6, getEffect("attributecore:time_rupture"), TIME_RUPTURE_LEVEL - 1,
                        true, true)
        );

        List<IArtifactSet.PieceAttribute> pieceAttributes = List.of(
                new IArtifactSet.PieceAttribute(2, getAttribute("attributecore:critical_damage"),
                        CRIT_DAMAGE_UUID, "chronorend_awakening_critical_damage",
                        CRITICAL_DAMAGE_AMOUNT, AttributeModifier.Operation.ADDITION),
                new IArtifactSet.PieceAttribute(4, Attributes.f_22283_, ATTACK_SPEED_UUID,
                        "chronorend_awakening_attack_speed", ATTACK_SPEED_AMOUNT,
                        AttributeModifier.Operation.MULTIPLY_BASE)
        );

        // The tooltip callback calls getTooltipLines on each request, so its registry lookups
        // rerun every time; only tooltipCache carries over from one request to the next.
        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "chronorend_awakening",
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

    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = List.of(ModItems.CHRONOREND_AWAKENING_ARTIFACT);

        // Получаем атрибут и эффект из реестров заранее
        final Attribute critDamage = getAttribute("attributecore:critical_damage");
        final MobEffect timeRupture = getEffect("attributecore:time_rupture");

        return (stack, player) -> {
            // Подсчёт
            int pieceCount = 0;
            UUID playerId = (player != null) ? player.m_20148_() : null;

            // Pieces are counted only when player.m_9236_().f_46443_ is true; in every other case
            // the count stays 0 and the tooltip is looked up or built for 0 pieces.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    // Counts each slot whose stack fails m_41619_() and whose m_41720_() is the
                    // Chronorend artifact item, so that item in three slots gives 3.
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.CHRONOREND_AWAKENING_ARTIFACT.get()) {
                            pieceCount++;
                        }
                    }
                }
            }

            // Проверяем кэш
            if (playerId != null) {
                // The hit check follows counting because validity depends on the current count. A
                // hit returns the stored list object itself, whatever stack is being described.
                TooltipCacheEntry cached = tooltipCache.get(playerId);
                if (cached != null && cached.isValid(pieceCount)) {
                    return cached.tooltip;
                }
            }

            // Генерируем и кэшируем
            List<Object> bonuses = Arrays.asList(
                    null, // 1 предмет
                    Arrays.asList(critDamage != null ? new SetTooltipBuilder.AttributeEntry(critDamage, CRITICAL_DAMAGE_AMOUNT, true) : null)
                            .stream().filter(Objects::nonNull).toList(), // 2 предмета
                    null, // 3 предмета
                    List.of(new SetTooltipBuilder.AttributeEntry(Attributes.f_22283_, ATTACK_SPEED_AMOUNT, true)), // 4 предмета
                    null, // 5 предметов
                    Arrays.asList(timeRupture != null ? new SetTooltipBuilder.EffectEntry(timeRupture, TIME_RUPTURE_LEVEL - 1) : null)
                            .stream().filter(Objects::nonNull).toList() // 6 предметов
            );

            // bonuses has six positions, position k for k + 1 pieces, with null at 1, 3 and 5
            // pieces. The outer Arrays.asList is needed because List.of rejects nulls. Each
            // asList-stream-filter chain yields an empty list when its registry lookup returned
            // null and a one-entry list otherwise.
            List<Component> tooltip = SetTooltipBuilder.buildForShieldSlots(
                    "set.chronorend_awakening",
                    pieceCount,
                    pieceDefs,
                    stack,
                    player,
                    bonuses.toArray()
            );

            // Кэшируем результат
            if (playerId != null) {
                // Replaces any older entry for this player, so the 500 ms window restarts now.
                tooltipCache.put(playerId, new TooltipCacheEntry(tooltip, pieceCount));
            }

            return tooltip;
        };
    }
}

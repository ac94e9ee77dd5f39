/*
 * Declares the Hunter's Gaze awakening artifact set and its tooltip. The set gives two modifiers
 * on Attributes fields, MULTIPLY_BASE at 2 pieces and ADDITION at 4 pieces, and one attributecore
 * effect at 6 pieces. getTooltipLines returns a function that counts this artifact in the player's
 * set equipment inventory. It then returns that player's cached list if it is under 500 ms old and
 * built for the same count, or builds one with SetTooltipBuilder and caches it.
 */
package com.talvevio.rpgseteffects.sets.artifactawaken;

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

public class HuntersGazeAwakeningSet {

    /**
     * Applied with MULTIPLY_BASE, which adds amount times the base value, so on a base of 0.1 the
     * 2-piece bonus adds 0.1 × 0.40 = 0.04.
     */
    private static final double MOVEMENT_SPEED_AMOUNT = 0.40D; // 40%
    /**
     * Added as a flat 0.80 with ADDITION at 4 pieces; the tooltip shows the same constant.
     */
    private static final double KNOCKBACK_RESISTANCE_AMOUNT = 0.80D;
    private static final UUID MOVEMENT_SPEED_UUID = RpgSetIds.HUNTERS_GAZE_AWAKENING_MOVEMENT_SPEED;
    private static final UUID KNOCKBACK_RESISTANCE_UUID = RpgSetIds.HUNTERS_GAZE_AWAKENING_KNOCKBACK_RESISTANCE;
    /**
     * Passed on as 10 - 1 = 9 in both create and the tooltip.
     */
    private static final int PIERCING_GAZE_LEVEL = 10;
    
    // Кэш тултипов по игроку
    private static class TooltipCacheEntry {
        /**
         * Stores a built tooltip with its build time and the piece count it was built for, which
         * isValid compares against.
         */
        final List<Component> tooltip;
        final long timestamp;
        final int pieceCount;
        
        TooltipCacheEntry(List<Component> tooltip, int pieceCount) {
            this.tooltip = tooltip;
            this.timestamp = System.currentTimeMillis();
            this.pieceCount = pieceCount;
        }
        
        /**
         * An entry built at t = 0 for 2 pieces serves t = 499 for 2 pieces. It misses at t = 500,
         * or at any time once the count differs.
         */
        boolean isValid(int currentPieceCount) {
            return System.currentTimeMillis() - timestamp < CACHE_DURATION_MS &&
                   pieceCount == currentPieceCount;
        }
    }
    
    /**
     * Static and keyed by player UUID, shared by every function getTooltipLines returns.
     */
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    private static final long CACHE_DURATION_MS = 500L;

    public static ArtifactSetBase create(Rarity rarity) {
        // The 2, 4 and 6 thresholds match the tooltip positions for 2, 4 and 6 pieces, and the
        // attributes and amounts here are the same ones the tooltip lists.
        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "hunters_gaze_awakening",
                List.of(
                        new IArtifactSet.PieceEffect(6, getEffect("attributecore:piercing_gaze"), PIERCING_GAZE_LEVEL - 1, true, true)
                ),
                List.of(
                        new IArtifactSet.PieceAttribute(2, Attributes.f_22279_, MOVEMENT_SPEED_UUID,
                                "hunters_gaze_awakening_movement_speed", MOVEMENT_SPEED_AMOUNT, AttributeModifier.Operation.MULTIPLY_BASE),
                        new IArtifactSet.PieceAttribute(4, Attributes.f_22278_, KNOCKBACK_RESISTANCE_UUID,
                                "hunters_gaze_awakening_knockback_resistance", KNOCKBACK_RESISTANCE_AMOUNT, AttributeModifier.Operation.ADDITION)
                ),
                (stack, player) -> getTooltipLines().apply(stack, player),
                rarity
        );
    }

    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * Resolves the effect once per call and returns a closure capturing it. Because create's
     * callback calls this on every request, the lookup repeats each time.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        pieceDefs.add(ModItems.HUNTERS_GAZE_AWAKENING_ARTIFACT);

        // Получаем эффект из реестра заранее
        final MobEffect piercingGaze = getEffect("attributecore:piercing_gaze");

        // The 2- and 4-piece entries take static Attributes fields directly and wrap them in
        // List.of, unlike the effect, which goes through a null-filtering chain. bonuses keeps
        // null at 1, 3 and 5 pieces via Arrays.asList.
        return (stack, player) -> {
            // Подсчёт
            int pieceCount = 0;
            UUID playerId = (player != null) ? player.m_20148_() : null;
            
            // Counting happens only when m_9236_().f_46443_ is true; otherwise pieceCount stays 0
            // and the cache is consulted for 0 pieces.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    // Counts each slot whose stack fails m_41619_() and whose item is the Hunter's
                    // Gaze artifact, one per slot.
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.HUNTERS_GAZE_AWAKENING_ARTIFACT.get()) {
                            pieceCount++;
                        }
                    }
                }
            }
            
            // Проверяем кэш
            if (playerId != null) {
                // The check comes after counting because a stale count must miss. A hit returns
                // the same stored list object without rebuilding.
                TooltipCacheEntry cached = tooltipCache.get(playerId);
                if (cached != null && cached.isValid(pieceCount)) {
                    return cached.tooltip; // Возвращаем кэш
                }
            }

            // Генерируем и кэшируем
            List<Object> bonuses = Arrays.asList(
                    null, // 1 предмет
                    List.of(new SetTooltipBuilder.AttributeEntry(Attributes.f_22279_, MOVEMENT_SPEED_AMOUNT, true)), // 2 предмета
                    null, // 3 предмета
                    List.of(new SetTooltipBuilder.AttributeEntry(Attributes.f_22278_, KNOCKBACK_RESISTANCE_AMOUNT, true)), // 4 предмета
                    null, // 5 предметов
                    Arrays.asList(piercingGaze != null ? new SetTooltipBuilder.EffectEntry(piercingGaze, PIERCING_GAZE_LEVEL - 1) : null)
                            .stream().filter(Objects::nonNull).toList() // 6 предметов
            );

            // The six bonus positions stand for 1 to 6 pieces. If piercing_gaze is not registered,
            // the 6-piece position becomes an empty list rather than null.
            List<Component> tooltip = SetTooltipBuilder.buildForShieldSlots(
                    "set.hunters_gaze_awakening",
                    pieceCount,
                    pieceDefs,
                    stack,
                    player,
                    bonuses.toArray()
            );
            
            // Кэшируем результат
            if (playerId != null) {
                // Saved only when a player id exists, replacing any older entry so the 500 ms
                // window restarts.
                tooltipCache.put(playerId, new TooltipCacheEntry(tooltip, pieceCount));
            }
            
            return tooltip;
        };
    }
}

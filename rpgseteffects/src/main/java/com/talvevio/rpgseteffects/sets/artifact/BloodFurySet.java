/*
 * Defines the Blood Fury artifact set. create returns an ArtifactSetBase with a critical_damage
 * modifier at two pieces, a life_on_hit modifier at four and a blood_rage effect at six, plus a
 * tooltip function. That function counts Blood Fury artifacts in the player's set inventory and
 * checks a per-player cache that stays valid for 500 ms at an unchanged count. On a miss it builds
 * the lines through SetTooltipBuilder.buildForShieldSlots and stores them.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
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
 * Blood Fury 套装实现
 * - 2件套：暴击伤害
 * - 4件套：生命吸取
 * - 6件套：血狂效果
 */
public class BloodFurySet {

    /**
     * Added with ADDITION to critical_damage at two pieces; the tooltip shows 0.45 as well.
     */
    private static final double CRITICAL_DAMAGE_AMOUNT = 0.45;  // 45%
    /**
     * Added with ADDITION to life_on_hit at four pieces.
     */
    private static final double LIFESTEAL_AMOUNT = 0.03;        // 3%

    /**
     * Stable ids for the two modifiers, taken from RpgSetIds.
     */
    private static final UUID CRIT_DAMAGE_UUID = RpgSetIds.BLOOD_FURY_CRIT_DAMAGE;
    private static final UUID LIFESTEAL_UUID = RpgSetIds.BLOOD_FURY_LIFESTEAL;

    /**
     * Both the effect and its tooltip entry receive this value minus one, giving 2.
     */
    private static final int BLOOD_RAGE_LEVEL = 3; // blood_rage 3级

    /**
     * The lookups happen when create runs, so the attributecore entries must exist by then. The
     * tooltip lambda calls getTooltipLines on every use, so each call rebuilds the resolved
     * references, while the static cache carries over.
     */
    public static ArtifactSetBase create(Rarity rarity) {
        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "blood_fury",
                List.of(
                        new IArtifactSet.PieceEffect(6, getEffect("attributecore:blood_rage"), BLOOD_RAGE_LEVEL - 1, true, true)
                ),
                List.of(
                        new IArtifactSet.PieceAttribute(2, getAttribute("attributecore:critical_damage"), CRIT_DAMAGE_UUID, "blood_fury_crit_damage", CRITICAL_DAMAGE_AMOUNT, AttributeModifier.Operation.ADDITION),
                        new IArtifactSet.PieceAttribute(4, getAttribute("attributecore:life_on_hit"), LIFESTEAL_UUID, "blood_fury_life_steal", LIFESTEAL_AMOUNT, AttributeModifier.Operation.ADDITION)
                ),
                (stack, player) -> getTooltipLines().apply(stack, player),
                rarity
        );
    }

    /**
     * Resolves an effect through the Forge effect registry; a null result is dropped from the
     * tooltip.
     */
    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * Resolves an attribute through the Forge attribute registry.
     */
    private static Attribute getAttribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
    }

    // 缓存tooltip，避免每次渲染都重新计算
    private static class TooltipCacheEntry {
        /**
         * The list handed back unchanged on a cache hit.
         */
        final List<Component> tooltip;
        /**
         * Clock time at construction, in milliseconds.
         */
        final long timestamp;
        /**
         * The count the list was built for; a different current count makes the entry invalid.
         */
        final int pieceCount;

        TooltipCacheEntry(List<Component> tooltip, int pieceCount) {
            this.tooltip = tooltip;
            this.timestamp = System.currentTimeMillis();
            this.pieceCount = pieceCount;
        }

        /**
         * For example, an entry made at 2000 ms for 6 pieces is valid at 2499 ms with 6 pieces,
         * but not at 2500 ms or with 4 pieces.
         */
        boolean isValid(int currentPieceCount) {
            // 500ms缓存时间，如果件数变化则立即失效
            return System.currentTimeMillis() - timestamp < CACHE_DURATION_MS && pieceCount == currentPieceCount;
        }
    }

    /**
     * A HashMap keyed by player UUID; a rebuild for the same player overwrites that player's
     * entry.
     */
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new HashMap<>();
    /**
     * Window length used by isValid.
     */
    private static final long CACHE_DURATION_MS = 500;

    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // A single-element, unmodifiable list holding the Blood Fury artifact entry.
        List<RegistryObject<Item>> pieceDefs = List.of(ModItems.BLOOD_FURY_ARTIFACT);

        // 缓存固定的effect和attribute引用，避免每次都重新解析
        final Attribute critDamage = getAttribute("attributecore:critical_damage");
        // Resolved once per getTooltipLines call and captured, like critDamage and bloodRage.
        final Attribute lifeSteal = getAttribute("attributecore:life_on_hit");
        final MobEffect bloodRage = getEffect("attributecore:blood_rage");
        
        return (stack, player) -> {
            int count = 0;
            // With no player there is no id, so the cache is skipped in both directions.
            UUID playerId = player != null ? player.m_20148_() : null;
            
            // Counting needs a player and a set level f_46443_ flag; each non-empty Blood Fury
            // stack in the set inventory adds one, so two such slots give 2.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.BLOOD_FURY_ARTIFACT.get()) count++;
                    }
                }
            }

            // 检查缓存
            if (playerId != null) {
                // Looked up only after count is known, since validity depends on it.
                TooltipCacheEntry cached = tooltipCache.get(playerId);
                if (cached != null && cached.isValid(count)) {
                    return cached.tooltip;
                }
            }

            // 缓存未命中，重新构建
            List<Object> bonuses = Arrays.asList(
                    // 2件套
                    null,
                    Arrays.asList(critDamage != null ? new SetTooltipBuilder.AttributeEntry(critDamage, CRITICAL_DAMAGE_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(),
                    // 4件套
                    null,
                    Arrays.asList(lifeSteal != null ? new SetTooltipBuilder.AttributeEntry(lifeSteal, LIFESTEAL_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(),
                    // 6件套
                    null,
                    Arrays.asList(bloodRage != null ? new SetTooltipBuilder.EffectEntry(bloodRage, BLOOD_RAGE_LEVEL - 1) : null).stream().filter(Objects::nonNull).toList()
            );

            // The bonus array holds six elements: a null slot, then the entry list, for each of
            // the 2, 4 and 6 tiers. Each list drops a null lookup, so a missing attribute yields
            // an empty list.
            List<Component> tooltip = SetTooltipBuilder.buildForShieldSlots("set.blood_fury", count, pieceDefs, stack, player, bonuses.toArray());
            
            // 更新缓存
            if (playerId != null) {
                // Stores the new list with a fresh timestamp, which starts a new 500 ms window.
                tooltipCache.put(playerId, new TooltipCacheEntry(tooltip, count));
            }
            
            // Returned whether or not it was cached.
            return tooltip;
        };
    }
}

/*
 * Defines the Chronorend artifact set. create returns an ArtifactSetBase with a critical_damage
 * modifier at two pieces, a modifier on f_22283_ at four and a time_rupture effect at six, plus a
 * tooltip function. The tooltip function counts Chronorend artifacts in the player's set
 * inventory. It reuses a list cached under the player's UUID for 500 ms while that count is
 * unchanged, and otherwise builds and stores a new one through
 * SetTooltipBuilder.buildForShieldSlots.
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
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Chronorend 通用数据定义
 * 2: 暴击倍率+40%
 * 4: 攻速+13%
 * 6: 时间裂伤（3级）
 */
public class ChronorendSet {

    /**
     * Added with ADDITION to critical_damage at two pieces.
     */
    private static final double CRITICAL_DAMAGE_AMOUNT = 0.40;  // 40%
    /**
     * Used with MULTIPLY_BASE, adding base times 0.13: a base of 4.0 gains 0.52.
     */
    private static final double ATTACK_SPEED_AMOUNT = 0.13;     // 13%

    /**
     * Fixed ids keep each modifier's identity stable across applications.
     */
    private static final UUID CRIT_DAMAGE_UUID = RpgSetIds.CHRONOREND_CRIT_DAMAGE;
    private static final UUID ATTACK_SPEED_UUID = RpgSetIds.CHRONOREND_ATTACK_SPEED;

    /**
     * Passed minus one, so the effect and the tooltip both receive 2.
     */
    private static final int TIME_RUPTURE_LEVEL = 3; // time_rupture 3级

    /**
     * Lookups run when create is called and need attributecore registered first. Every tooltip
     * call goes through getTooltipLines, so the resolved references are rebuilt each time, while
     * the static cache persists.
     */
    public static ArtifactSetBase create(Rarity rarity) {
        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "chronorend",
                List.of(
                        new IArtifactSet.PieceEffect(6, getEffect("attributecore:time_rupture"), TIME_RUPTURE_LEVEL - 1, true, true)
                ),
                List.of(
                        new IArtifactSet.PieceAttribute(2, getAttribute("attributecore:critical_damage"), CRIT_DAMAGE_UUID, "chronorend_critical_damage", CRITICAL_DAMAGE_AMOUNT, AttributeModifier.Operation.ADDITION),
                        new IArtifactSet.PieceAttribute(4, Attributes.f_22283_, ATTACK_SPEED_UUID, "chronorend_attack_speed", ATTACK_SPEED_AMOUNT, AttributeModifier.Operation.MULTIPLY_BASE)
                ),
                (stack, player) -> getTooltipLines().apply(stack, player),
                rarity
        );
    }

    /**
     * Forge effect registry lookup; the tooltip filters a null result.
     */
    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * Forge attribute registry lookup.
     */
    private static Attribute getAttribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
    }

    // 缓存tooltip，避免每次渲染都重新计算
    private static class TooltipCacheEntry {
        /**
         * Returned as the same instance on a cache hit.
         */
        final List<Component> tooltip;
        /**
         * Milliseconds at construction; the start of the reuse window.
         */
        final long timestamp;
        /**
         * The piece count at build time, compared by isValid.
         */
        final int pieceCount;

        TooltipCacheEntry(List<Component> tooltip, int pieceCount) {
            this.tooltip = tooltip;
            this.timestamp = System.currentTimeMillis();
            this.pieceCount = pieceCount;
        }

        /**
         * Requires an age under 500 ms and an equal count: built at 0 ms for 2 pieces, it is
         * reused at 300 ms for 2 pieces but rebuilt at 300 ms for 3.
         */
        boolean isValid(int currentPieceCount) {
            // 500ms缓存时间，如果件数变化则立即失效
            return System.currentTimeMillis() - timestamp < CACHE_DURATION_MS && pieceCount == currentPieceCount;
        }
    }

    /**
     * Shared by all Chronorend stacks, keyed by player UUID; a rebuild replaces that player's
     * entry.
     */
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new HashMap<>();
    /**
     * Window length in milliseconds, read by isValid.
     */
    private static final long CACHE_DURATION_MS = 500;

    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // An unmodifiable list with the Chronorend artifact as its only entry.
        List<RegistryObject<Item>> pieceDefs = List.of(ModItems.CHRONOREND_ARTIFACT);

        // 缓存固定的effect和attribute引用，避免每次都重新解析
        final Attribute critDamage = getAttribute("attributecore:critical_damage");
        // Captured by the lambda, so repeated tooltip calls through one function reuse this
        // lookup.
        final MobEffect timeRupture = getEffect("attributecore:time_rupture");
        
        return (stack, player) -> {
            int count = 0;
            // No player means no id, so nothing is read from or written to the cache.
            UUID playerId = player != null ? player.m_20148_() : null;
            
            // The scan runs only with a player whose level has the f_46443_ flag set; each
            // non-empty Chronorend stack counts once.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.CHRONOREND_ARTIFACT.get()) count++;
                    }
                }
            }

            // 检查缓存
            if (playerId != null) {
                // Checked after counting, because validity compares the stored count with this
                // one.
                TooltipCacheEntry cached = tooltipCache.get(playerId);
                if (cached != null && cached.isValid(count)) {
                    return cached.tooltip;
                }
            }

            // 缓存未命中，重新构建
            List<Object> bonuses = Arrays.asList(
                    null,
                    Arrays.asList(critDamage != null ? new SetTooltipBuilder.AttributeEntry(critDamage, CRITICAL_DAMAGE_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(),
                    null,
                    List.of(new SetTooltipBuilder.AttributeEntry(Attributes.f_22283_, ATTACK_SPEED_AMOUNT, true)),
                    null,
                    Arrays.asList(timeRupture != null ? new SetTooltipBuilder.EffectEntry(timeRupture, TIME_RUPTURE_LEVEL - 1) : null).stream().filter(Objects::nonNull).toList()
            );

            // The six bonus elements are ordered null, then the 2-piece list, null, the 4-piece
            // list, null, the 6-piece list. The 4-piece list uses List.of since its attribute
            // never comes from a nullable lookup.
            List<Component> tooltip = SetTooltipBuilder.buildForShieldSlots("set.chronorend", count, pieceDefs, stack, player, bonuses.toArray());
            
            // 更新缓存
            if (playerId != null) {
                // Restarts the 500 ms window for this player with the new list.
                tooltipCache.put(playerId, new TooltipCacheEntry(tooltip, count));
            }
            
            // Returned even when no player id allowed caching.
            return tooltip;
        };
    }
}

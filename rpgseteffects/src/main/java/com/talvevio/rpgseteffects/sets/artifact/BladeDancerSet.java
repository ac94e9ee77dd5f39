/*
 * Defines the Blade Dancer artifact set. create returns an ArtifactSetBase with a modifier on
 * f_22279_ at two pieces, a crit_chance modifier at four and a blade_slash effect at six, plus a
 * tooltip function. That function counts the player's equipped Blade Dancer artifacts, then
 * returns a list cached under the player's UUID if one is still valid. Otherwise it builds a new
 * list with SetTooltipBuilder.buildForShieldSlots and stores it. An entry is reused for 500 ms
 * while the counted pieces stay the same.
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
 * Blade Dancer 套装实现
 * - 2件套：移动速度
 * - 4件套：暴击
 * - 6件套：刀光斩效果
 */
public class BladeDancerSet {

    /**
     * Used with MULTIPLY_BASE, which adds base times 0.15, so a base of 0.1 gains 0.015; the
     * tooltip shows the same amount.
     */
    private static final double MOVE_SPEED_AMOUNT = 0.15;     // 15%
    /**
     * Added with ADDITION to crit_chance at four pieces.
     */
    private static final double CRIT_CHANCE_AMOUNT = 0.03;    // 3%

    /**
     * Fixed per bonus, so each modifier keeps a stable identity across applications.
     */
    private static final UUID MOVE_SPEED_UUID = RpgSetIds.BLADE_DANCER_MOVE_SPEED;
    private static final UUID CRIT_CHANCE_UUID = RpgSetIds.BLADE_DANCER_CRIT_CHANCE;

    /**
     * Passed minus one to both the PieceEffect and the tooltip EffectEntry, so 3 becomes 2 in
     * each.
     */
    private static final int BLADE_SLASH_LEVEL = 3; // blade_slash 3级

    /**
     * The registry lookups run when create is called, so the attributecore entries must be
     * registered first. Each tooltip call goes through getTooltipLines, which rebuilds pieceDefs
     * and the resolved references, while the static tooltipCache persists between calls.
     */
    public static ArtifactSetBase create(Rarity rarity) {
        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "blade_dancer",
                List.of(
                        new IArtifactSet.PieceEffect(6, getEffect("attributecore:blade_slash"), BLADE_SLASH_LEVEL - 1, true, true)
                ),
                List.of(
                        new IArtifactSet.PieceAttribute(2, Attributes.f_22279_, MOVE_SPEED_UUID, "blade_dancer_movement_speed", MOVE_SPEED_AMOUNT, AttributeModifier.Operation.MULTIPLY_BASE),
                        new IArtifactSet.PieceAttribute(4, getAttribute("attributecore:crit_chance"), CRIT_CHANCE_UUID, "blade_dancer_crit_chance", CRIT_CHANCE_AMOUNT, AttributeModifier.Operation.ADDITION)
                ),
                (stack, player) -> getTooltipLines().apply(stack, player),
                rarity
        );
    }

    /**
     * Forge effect registry lookup by namespaced id; the tooltip treats null as absent.
     */
    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * Forge attribute registry lookup; a null result is filtered out of the tooltip.
     */
    private static Attribute getAttribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
    }

    // 缓存tooltip，避免每次渲染都重新计算
    private static class TooltipCacheEntry {
        /**
         * The built list itself; a cache hit returns this same instance to the caller.
         */
        final List<Component> tooltip;
        /**
         * Set by the constructor from the current clock, so the 500 ms window starts when the
         * entry is created.
         */
        final long timestamp;
        /**
         * The piece count this tooltip was built for.
         */
        final int pieceCount;

        TooltipCacheEntry(List<Component> tooltip, int pieceCount) {
            this.tooltip = tooltip;
            this.timestamp = System.currentTimeMillis();
            this.pieceCount = pieceCount;
        }

        /**
         * Both conditions must hold. An entry made at 1000 ms with count 4 is reused at 1400 ms
         * with count 4, but not at 1500 ms, and not if the count is 5.
         */
        boolean isValid(int currentPieceCount) {
            // 500ms缓存时间，如果件数变化则立即失效
            return System.currentTimeMillis() - timestamp < CACHE_DURATION_MS && pieceCount == currentPieceCount;
        }
    }

    /**
     * Keyed by player UUID alone, so one entry serves every Blade Dancer stack that player's
     * tooltip is built for. WeakHashMap holds keys weakly, so an entry can vanish once its UUID
     * object is referenced nowhere else.
     */
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    /**
     * Milliseconds an entry stays reusable; read by isValid.
     */
    private static final long CACHE_DURATION_MS = 500;

    /**
     * critChance and bladeSlash are resolved once per call of this method and captured by the
     * lambda, so repeated lambda calls reuse them.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // 为Blade Dancer套装创建专门的tooltip构建器
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        // 从ModItems中获取Blade Dancer套装的条目
        pieceDefs.add(ModItems.BLADE_DANCER_ARTIFACT);

        // 缓存固定的effect和attribute引用，避免每次都重新解析
        final Attribute critChance = getAttribute("attributecore:crit_chance");
        final MobEffect bladeSlash = getEffect("attributecore:blade_slash");
        
        return (stack, player) -> {
            int count = 0;
            // A null player gives no id, so that call neither reads nor writes the cache.
            UUID playerId = player != null ? player.m_20148_() : null;
            
            // Scans only when a player is given and the level's f_46443_ flag is set; otherwise
            // count stays 0. Each non-empty Blade Dancer stack adds one.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.BLADE_DANCER_ARTIFACT.get()) count++;
                    }
                }
            }

            // 检查缓存
            if (playerId != null) {
                // The count must be known before this lookup because isValid compares it against
                // the stored count.
                TooltipCacheEntry cached = tooltipCache.get(playerId);
                if (cached != null && cached.isValid(count)) {
                    return cached.tooltip;
                }
            }

            // 缓存未命中，重新构建
            List<Object> bonuses = Arrays.asList(
                    // 2件套
                    null,
                    List.of(new SetTooltipBuilder.AttributeEntry(Attributes.f_22279_, MOVE_SPEED_AMOUNT, true)),
                    // 4件套
                    null,
                    Arrays.asList(critChance != null ? new SetTooltipBuilder.AttributeEntry(critChance, CRIT_CHANCE_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(),
                    // 6件套
                    null,
                    Arrays.asList(bladeSlash != null ? new SetTooltipBuilder.EffectEntry(bladeSlash, BLADE_SLASH_LEVEL - 1) : null).stream().filter(Objects::nonNull).toList()
            );

            // The bonus array alternates a null slot with entry lists for 2, 4 and 6 pieces, using
            // Arrays.asList because List.of rejects nulls. The 2-piece list uses List.of since its
            // attribute comes from Attributes rather than a registry lookup that might be null.
            List<Component> tooltip = SetTooltipBuilder.buildForShieldSlots("set.blade_dancer", count, pieceDefs, stack, player, bonuses.toArray());
            
            // 更新缓存
            if (playerId != null) {
                // The new entry gets a fresh timestamp, restarting the 500 ms window, and replaces
                // any older entry for this player.
                tooltipCache.put(playerId, new TooltipCacheEntry(tooltip, count));
            }
            
            // A null player still gets a freshly built list, just without caching.
            return tooltip;
        };
    }
}

/*
 * Builds the Stormpiercer artifact set and its tooltip. `create` passes an `ArtifactSetBase` three
 * bonuses: projectile percent bonus 0.5 at two pieces, draw speed 2.0 at four, and an arrow_fan
 * piece effect at amplifier 2 at six. `getTooltipLines` resolves the three registry entries once.
 * Its returned function counts this set's artifact items in the player's set equipment slots and
 * serves the per-player cached list while it is under 500 ms old and the count is unchanged.
 * Otherwise it rebuilds the list through `SetTooltipBuilder` and caches the result.
 */
package com.talvevio.rpgseteffects.sets.artifact;

import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.system.artifactsystem.ArtifactSetBase;
import com.talvevio.rpgseteffects.system.artifactsystem.IArtifactSet;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentData;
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

public class StormpiercerSet {
    //Bonus 2pc projectile_percent_bonus 0.5
    private static final double PROJECTILE_PERCENT_BONUS_AMOUNT = 0.5;
    /**
     * Added with ADDITION at four pieces; the tooltip passes the same constant, so changing it
     * updates both the granted bonus and the shown value.
     */
    private static final double DRAW_SPEED_AMOUNT = 2.0;
    /**
     * Kept as a 1-based level and turned into amplifier 2 wherever it is used.
     */
    private static final int ARROW_FAN_LEVEL = 3;
    /**
     * Modifier UUIDs are taken from `RpgSetIds`, so each bonus keeps a fixed identity across
     * builds of the set.
     */
    private static final UUID PROJECTILE_PERCENT_UUID = RpgSetIds.STORMPIERCER_ARROW_PERCENT_BONUS;
    private static final UUID DRAW_SPEED_UUID = RpgSetIds.STORMPIERCER_DRAW_SPEED;

    // 客户端提示缓存
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    /**
     * With 500 ms, an entry made at 2000 ms is still served at 2499 ms and rebuilt at 2500 ms.
     */
    private static final long CACHE_DURATION_MS = 500L;

    /**
     * Holds one built tooltip list together with its creation time and the piece count it
     * reflects.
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
         * A stale time or a different count, e.g. 6 cached versus 5 now, rejects the entry.
         */
        boolean isValid(int currentPieceCount) {
            return System.currentTimeMillis() - timestamp < CACHE_DURATION_MS
                    && pieceCount == currentPieceCount;
        }
    }

    /**
     * Here the six-piece arrow_fan goes in as an ordinary piece effect rather than a timed
     * trigger, and the two attributes sit at thresholds 2 and 4.
     */
    public static ArtifactSetBase create(Rarity rarity) {
        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "stormpiercer",
                // 6件：箭雨扇形
                List.of(
                        new IArtifactSet.PieceEffect(6, getEffect("attributecore:arrow_fan"), ARROW_FAN_LEVEL - 1, true, true)
                ),
                List.of(
                        // 2件：箭矢百分比伤害加成（增量）
                        new IArtifactSet.PieceAttribute(2, getAttribute("attributecore:projectile_percent_bonus"), PROJECTILE_PERCENT_UUID,
                        "stormpiercer_projectile_percent_bonus", PROJECTILE_PERCENT_BONUS_AMOUNT, AttributeModifier.Operation.ADDITION),
                        // 4件：拉弦速度
                        new IArtifactSet.PieceAttribute(4, getAttribute("attributecore:draw_speed"), DRAW_SPEED_UUID,
                                "stormpiercer_draw_speed", DRAW_SPEED_AMOUNT, AttributeModifier.Operation.ADDITION)
                ),
                (itemStack, player) -> getTooltipLines().apply(itemStack, player),
                rarity
        );
    }

    /**
     * Looks up an effect by namespaced id; the tooltip code guards the result against null.
     */
    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }

    private static Attribute getAttribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * 创建缓存的工具提示。
     * 使用SetTooltipBuilder和计数参与效果。
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        var pieceDefs = List.of(
                ModItems.STORMPIERCER_ARTIFACT
        );

        // Resolved when `getTooltipLines` runs and captured by the lambda; because `create`'s hook
        // calls `getTooltipLines` anew per tooltip, these lookups repeat on each call made that
        // way.
        var attrPercentBonus = getAttribute("attributecore:projectile_percent_bonus");
        var attrDrawSpeed = getAttribute("attributecore:draw_speed");
        var eArrowFan = getEffect("attributecore:arrow_fan");

        return (itemStack, player) -> {
            // 统计客户端已装备的件数
            int count = 0;
            // Without a player there is no UUID, so the lines are rebuilt with count 0 and never
            // cached.
            UUID playerUuid = player != null ? player.m_20148_() : null;
            if (player != null && player.m_9236_().f_46443_) {
                var inv = SetEquipmentData.get(player);
                if (inv != null) {
                    // Every slot holding STORMPIERCER_ARTIFACT adds one to count.
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        var s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.STORMPIERCER_ARTIFACT.get()) {
                            count++;
                        }
                    }
                }
            }

            // 可用时使用缓存
            if (playerUuid != null) {
                // The cache belongs to this class alone and is keyed by player UUID only, so the
                // item stack argument plays no part in a hit.
                var entry = tooltipCache.get(playerUuid);
                if (entry != null && entry.isValid(count)) {
                    return entry.tooltip;
                }
            }

            // Null entries stand for unregistered ids and are filtered out, leaving an empty tier
            // list rather than a null element.
            var threshold2Attrs = Arrays.asList(
                    attrPercentBonus != null ? new SetTooltipBuilder.AttributeEntry(attrPercentBonus, PROJECTILE_PERCENT_BONUS_AMOUNT, true) : null
            ).stream().filter(Objects::nonNull).toList();

            var threshold4Attrs = Arrays.asList(
                    attrDrawSpeed != null ? new SetTooltipBuilder.AttributeEntry(attrDrawSpeed, DRAW_SPEED_AMOUNT, true) : null
            ).stream().filter(Objects::nonNull).toList();

            // The six-piece tier shows arrow_fan at amplifier ARROW_FAN_LEVEL - 1 = 2, the same
            // value `create` registers.
            var threshold6Effects = Arrays.asList(
                    eArrowFan != null ? new SetTooltipBuilder.EffectEntry(eArrowFan, ARROW_FAN_LEVEL - 1) : null
            ).stream().filter(Objects::nonNull).toList();

            // The builder receives the computed count, and the result is stored under that same
            // count below.
            var tips = SetTooltipBuilder.buildForShieldSlots(
                    "set.stormpiercer",
                    count,
                    pieceDefs,
                    itemStack,
                    player,
                    null,
                    threshold2Attrs,
                    null,
                    threshold4Attrs,
                    null,
                    threshold6Effects
            );

            // 缓存生成的提示
            if (playerUuid != null) {
                // Entries live in a `WeakHashMap`, so one may vanish when its UUID key is no
                // longer referenced elsewhere; the next call just rebuilds.
                tooltipCache.put(playerUuid, new TooltipCacheEntry(tips, count));
            }

            return tips;
        };
    }

}

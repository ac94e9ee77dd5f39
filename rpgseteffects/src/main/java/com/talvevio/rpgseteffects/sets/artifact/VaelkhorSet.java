/*
 * Builds the Vaelkhor artifact set and its tooltip. `create` registers thorns 90 at two pieces,
 * critical damage 0.7 at four, and a thorns_power piece effect at amplifier 2 at six.
 * `getTooltipLines` looks up those attributes and the effect once. Its returned function counts
 * this set's artifact items in the player's set equipment slots and returns a per-player cached
 * list if it is under 500 ms old and built for the same count. Otherwise it rebuilds the list
 * through `SetTooltipBuilder` and caches it.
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

public class VaelkhorSet {
    //Bonus 2pc thorns 90
    private static final double THORNS_AMOUNT = 90.0;
    //Bonus 4pc critical_damage 0.7
    private static final double CRITICAL_DAMAGE_AMOUNT = 0.7;
    /**
     * A 1-based level; both `create` and the tooltip subtract one, giving amplifier 2.
     */
    private static final int THORNS_POWER_LEVEL = 3;
    /**
     * UUIDs come from `RpgSetIds`, so the thorns and critical damage modifiers keep the same ids
     * on every build.
     */
    private static final UUID THORNS_UUID = RpgSetIds.VAELKHOR_THORNS_UUID;
    private static final UUID CRITICAL_DAMAGE_UUID = RpgSetIds.VAELKHOR_CRITICAL_DAMAGE_UUID;

    // 客户端提示缓存
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    /**
     * An entry made at 3000 ms serves calls up to 3499 ms; from 3500 ms it is rebuilt.
     */
    private static final long CACHE_DURATION_MS = 500L;

    /**
     * One cached tooltip list plus the time and piece count it was built for.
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
         * The entry is rejected if either the window has passed or the count differs, e.g. cached
         * at 2 and now 4.
         */
        boolean isValid(int currentPieceCount) {
            return System.currentTimeMillis() - timestamp < CACHE_DURATION_MS
                    && pieceCount == currentPieceCount;
        }
    }

    /**
     * Thorns adds 90.0 and critical damage 0.7, both by ADDITION at thresholds 2 and 4;
     * thorns_power is the six-piece piece effect.
     */
    public static ArtifactSetBase create(Rarity rarity) {
        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "vaelkhor",
                List.of(
                        new IArtifactSet.PieceEffect(6, getEffect("attributecore:thorns_power"), THORNS_POWER_LEVEL - 1, true, true)
                ),
                List.of(
                        new IArtifactSet.PieceAttribute(2, getAttribute("attributecore:thorns"), THORNS_UUID,
                                "vaelkhor_thorns", THORNS_AMOUNT, AttributeModifier.Operation.ADDITION),
                        new IArtifactSet.PieceAttribute(4, getAttribute("attributecore:critical_damage"), CRITICAL_DAMAGE_UUID,
                                "vaelkhor_critical_damage", CRITICAL_DAMAGE_AMOUNT, AttributeModifier.Operation.ADDITION)
                ),
                (itemStack, player) -> getTooltipLines().apply(itemStack, player),
                rarity
        );
    }

    /**
     * Effect lookup by namespaced id; a null result is handled by the tooltip filters.
     */
    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * Attribute lookup by namespaced id, used both for modifiers and tooltip entries.
     */
    private static Attribute getAttribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * 创建缓存的工具提示。
     * 使用SetTooltipBuilder和计数参与效果。
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        var pieceDefs = List.of(
                ModItems.VAELKHOR_ARTIFACT
        );
        // Looked up once per `getTooltipLines` call and captured by the lambda below.
        var attrThorns = getAttribute("attributecore:thorns");
        var attrCriticalDamage = getAttribute("attributecore:critical_damage");
        var eThornsPower = getEffect("attributecore:thorns_power");

        return (itemStack, player) -> {
            // 统计客户端已装备的件数
            int count = 0;
            // A null player gives no UUID and a count of 0, so the list is rebuilt and not cached.
            UUID playerUuid = player != null ? player.m_20148_() : null;
            if (player != null && player.m_9236_().f_46443_) {
                var inv = SetEquipmentData.get(player);
                if (inv != null) {
                    // Each slot holding VAELKHOR_ARTIFACT adds one to the piece count.
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        var s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.VAELKHOR_ARTIFACT.get()) {
                            count++;
                        }
                    }
                }
            }

            // 可用时使用缓存
            if (playerUuid != null) {
                // Cache hits depend only on player UUID and count, not on which stack is being
                // described.
                var entry = tooltipCache.get(playerUuid);
                if (entry != null && entry.isValid(count)) {
                    return entry.tooltip;
                }
            }

            // Thorns and critical damage pass different flags (false and true) straight to the
            // builder; a missing attribute yields an empty list.
            var threshold2Attrs = Arrays.asList(
                    attrThorns != null ? new SetTooltipBuilder.AttributeEntry(attrThorns, THORNS_AMOUNT, false) : null
            ).stream().filter(Objects::nonNull).toList();

            var threshold4Attrs = Arrays.asList(
                    attrCriticalDamage != null ? new SetTooltipBuilder.AttributeEntry(attrCriticalDamage, CRITICAL_DAMAGE_AMOUNT, true) : null
            ).stream().filter(Objects::nonNull).toList();

            // Shows thorns_power at amplifier 2 to match the effect registered in `create`.
            var threshold6Effects = Arrays.asList(
                    eThornsPower != null ? new SetTooltipBuilder.EffectEntry(eThornsPower, THORNS_POWER_LEVEL - 1) : null
            ).stream().filter(Objects::nonNull).toList();

            // The count decides what the builder shows and is also stored as the cache key below.
            var tips = SetTooltipBuilder.buildForShieldSlots(
                    "set.vaelkhor",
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
                // Stored in a `WeakHashMap`, so the entry may be dropped once its UUID key is no
                // longer referenced; a rebuild follows on the next call.
                tooltipCache.put(playerUuid, new TooltipCacheEntry(tips, count));
            }

            // Later cache hits return this same list object.
            return tips;
        };
    }
}

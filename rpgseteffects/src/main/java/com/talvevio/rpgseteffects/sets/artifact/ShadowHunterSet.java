/*
 * Builds the Shadow Hunter artifact set and the tooltip shown for it. `create` passes an
 * `ArtifactSetBase` three tiers of bonus: +3.0 extra jumps at two pieces, +0.10 dodge chance at
 * four, and three timed effects fired on sprint start at six. The tooltip function from
 * `getTooltipLines` counts this set's artifact items in the player's set equipment slots. It
 * reuses a per-player tooltip cached less than 500 ms ago for the same count, and otherwise
 * rebuilds the lines through `SetTooltipBuilder` and caches them.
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

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.ForgeRegistries;

public class ShadowHunterSet {
    // Extra Jumps (2pc)
    private static final double EXTRA_JUMPS_AMOUNT = 3.0;
    // Dodge Chance (4pc)
    private static final double DODGE_CHANCE_AMOUNT = 0.10; // 10%

    // Shadow Ambush params (shadow_ambush effect)
    // Using Shadow Ambush registration key (shadow_ambush / 潜影突袭)
    private static final int SHADOW_AMBUSH_LEVEL = 3;
    /**
     * Modifier ids come from the shared `RpgSetIds` table instead of being generated here, so each
     * bonus carries the same UUID every time the set is built.
     */
    private static final UUID EXTRA_JUMPS_UUID = RpgSetIds.SHADOW_EXTRA_JUMPS;
    private static final UUID DODGE_UUID = RpgSetIds.SHADOW_DODGE;

    // 客户端提示缓存
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    /**
     * An entry is reused only while younger than this: stored at 1000 ms it serves a call at 1499
     * ms but not at 1500 ms, because the check is strictly less-than.
     */
    private static final long CACHE_DURATION_MS = 500L;

    /**
     * Snapshot of one built tooltip with the time it was made and the piece count it was built
     * for; all fields are final, so a change in either means a new entry replaces it.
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
         * Both conditions must hold: an entry built for 4 pieces is rejected as soon as the count
         * reads 5, even inside the 500 ms window.
         */
        boolean isValid(int currentPieceCount) {
            return System.currentTimeMillis() - timestamp < CACHE_DURATION_MS
                    && pieceCount == currentPieceCount;
        }
    }

    /**
     * `pieceEffects` stays empty because this set's six-piece bonus goes through the
     * sprint-triggered list instead.
     */
    public static ArtifactSetBase create(Rarity rarity) {
        // 6件触发效果的持续时间
        int effectDuration = 60;
        // 2/4件被动属性（可持续生效）
        List<IArtifactSet.PieceEffect> pieceEffects = List.of();
        // Thresholds 2 and 4 each add their amount with ADDITION: two pieces add 3.0 to extra
        // jumps, and four pieces also add 0.10 to dodge chance.
        List<IArtifactSet.PieceAttribute> pieceAttributes = List.of(
                new IArtifactSet.PieceAttribute(2, getAttribute("attributecore:extra_jumps"), EXTRA_JUMPS_UUID,
                        "shadowhunter_extra_jumps", EXTRA_JUMPS_AMOUNT, AttributeModifier.Operation.ADDITION),
                new IArtifactSet.PieceAttribute(4, getAttribute("attributecore:dodge_chance"), DODGE_UUID,
                        "shadowhunter_dodge_chance", DODGE_CHANCE_AMOUNT, AttributeModifier.Operation.ADDITION)
        );

        // 6件：冲刺开始时触发的时效性效果
        List<IArtifactSet.TimedTriggerEffect> timedTriggerEffects = List.of(
                new IArtifactSet.TimedTriggerEffect(6, IArtifactSet.ArtifactTrigger.ON_SPRINT_START, MobEffects.f_19609_, 0, effectDuration),
                new IArtifactSet.TimedTriggerEffect(6, IArtifactSet.ArtifactTrigger.ON_SPRINT_START, getEffect("attributecore:true_invisibility"), 0, effectDuration),
                new IArtifactSet.TimedTriggerEffect(6, IArtifactSet.ArtifactTrigger.ON_SPRINT_START, getEffect("attributecore:shadow_ambush"), SHADOW_AMBUSH_LEVEL - 1, effectDuration)
        );

        // All three timed effects share threshold 6, the ON_SPRINT_START trigger and a duration of
        // 60; Shadow Ambush gets amplifier SHADOW_AMBUSH_LEVEL - 1 = 2 because effect amplifiers
        // count from 0. The tooltip hook calls `getTooltipLines()` on every use, so the registry
        // lookups are redone each time, while the static cache still spans those fresh functions.
        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "shadowhunter",
                pieceEffects,
                pieceAttributes,
                timedTriggerEffects,
                true,
                (itemStack, player) -> getTooltipLines().apply(itemStack, player),
                rarity
        );
    }

    /**
     * Parses the namespaced id and looks it up in Forge's effect registry; the tooltip code treats
     * a null result as absent and drops that line.
     */
    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * Same lookup against the attribute registry, with null results likewise filtered out of the
     * tooltip.
     */
    private static Attribute getAttribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * 创建缓存的工具提示。
     * 使用SetTooltipBuilder和计数参与效果。
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // The set has a single artifact item, passed to the builder as its list of pieces.
        var pieceDefs = List.of(
                ModItems.SHADOW_HUNTER_ARTIFACT
        );
        // Resolved once per `getTooltipLines` call and captured by the returned lambda, so
        // repeated applications of that one function reuse them.
        var extraJumpsAttr = getAttribute("attributecore:extra_jumps");
        var dodgeAttr = getAttribute("attributecore:dodge_chance");
        var eInvis = getEffect("attributecore:true_invisibility");
        var eShadowAmbush = getEffect("attributecore:shadow_ambush");

        // The cache is keyed on the player's UUID only, so within the window any stack of this set
        // shown to the same player at the same count receives the same list.
        return (itemStack, player) -> {
            // 统计客户端已装备的件数
            int count = 0;
            // A null player yields no UUID, so the cache is neither read nor written and the lines
            // are rebuilt with count 0 every time.
            UUID playerUuid = player != null ? player.m_20148_() : null;
            // Counting runs only when this check on the player's level passes and equipment data
            // exists; otherwise count stays 0, which is still cached and compared like any other
            // count.
            if (player != null && player.m_9236_().f_46443_) {
                var inv = SetEquipmentData.get(player);
                if (inv != null) {
                    // Each equipment slot holding this set's artifact item adds one; other items
                    // are ignored.
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        var s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.SHADOW_HUNTER_ARTIFACT.get()) {
                            count++;
                        }
                    }
                }
            }

            // 可用时使用缓存
            if (playerUuid != null) {
                var entry = tooltipCache.get(playerUuid);
                if (entry != null && entry.isValid(count)) {
                    return entry.tooltip;
                }
            }

            // Each tier list is built with null standing in for a missing registry entry and then
            // filtered, so a missing attribute leaves an empty list rather than a null element.
            var threshold2Attrs = Arrays.asList(
                    extraJumpsAttr != null ? new SetTooltipBuilder.AttributeEntry(extraJumpsAttr, EXTRA_JUMPS_AMOUNT, false) : null
            ).stream().filter(Objects::nonNull).toList();

            var threshold4Attrs = Arrays.asList(
                    dodgeAttr != null ? new SetTooltipBuilder.AttributeEntry(dodgeAttr, DODGE_CHANCE_AMOUNT, true) : null
            ).stream().filter(Objects::nonNull).toList();

            // This list starts with a yellow header that is always present, so it never ends up
            // empty; Shadow Ambush is shown at amplifier 2 to match `create`.
            var threshold6Effects = Arrays.asList(
                    Component.m_237115_("set.shadowhunter.sprint_header").m_130940_(ChatFormatting.YELLOW),
                    new SetTooltipBuilder.EffectEntry(MobEffects.f_19609_),
                    eInvis != null ? new SetTooltipBuilder.EffectEntry(eInvis) : null,
                    eShadowAmbush != null ? new SetTooltipBuilder.EffectEntry(eShadowAmbush, SHADOW_AMBUSH_LEVEL - 1) : null
            ).stream().filter(Objects::nonNull).toList();

            // The computed count goes to the builder, and the same count becomes the key for cache
            // validity below.
            var tips = SetTooltipBuilder.buildForShieldSlots(
                    "set.shadowhunter",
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
                // Entries live in a `WeakHashMap`, so one may be dropped once nothing else
                // references its UUID key; the next call then simply rebuilds.
                tooltipCache.put(playerUuid, new TooltipCacheEntry(tips, count));
            }

            return tips;
        };
    }

}

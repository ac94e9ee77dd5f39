/*
 * Defines the Shadow Hunter Awakening artifact set. create builds an ArtifactSetBase that adds the
 * attributecore extra_jumps and dodge_chance attributes at 2 and 4 pieces. At 6 pieces it applies
 * three effects for EFFECT_DURATION on the ON_SPRINT_START trigger, with attributes and effects
 * fetched from Forge registries by id. Tooltips go through getTooltipLines, which counts the
 * player's equipped artifacts. It reuses the static tooltipCache entry for that player while the
 * entry is under 500 ms old and the count is unchanged, and otherwise rebuilds the tooltip with
 * SetTooltipBuilder and caches it.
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
import net.minecraftforge.registries.RegistryObject;

public class ShadowHunterAwakeningSet {

    /**
     * A flat ADDITION amount, so wearing 2 pieces adds 5.0 to extra_jumps.
     */
    private static final double EXTRA_JUMPS_AMOUNT = 5.0;
    /**
     * Adds 0.20 to dodge_chance at 4 pieces. Its tooltip entry passes true where the extra jumps
     * entry passes false.
     */
    private static final double DODGE_CHANCE_AMOUNT = 0.20;
    /**
     * The level is counted from 1 and reduced by one wherever it is used, giving amplifier 9.
     */
    private static final int SHADOW_AMBUSH_LEVEL = 10; 
    /**
     * Passed unchanged as the duration of all three sprint-triggered effects.
     */
    private static final int EFFECT_DURATION = 80; 
    
    private static final UUID EXTRA_JUMPS_UUID = RpgSetIds.SHADOW_AWAKENING_EXTRA_JUMPS;
    private static final UUID DODGE_UUID = RpgSetIds.SHADOW_AWAKENING_DODGE;

    /**
     * A tooltip built for one player, usable only while it is younger than CACHE_DURATION_MS and
     * was built for the same piece count.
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
         * For example, an entry stored 200 ms ago for 6 pieces is reused at count 6, but it is
         * rebuilt after 500 ms or once a piece is removed.
         */
        boolean isValid(int currentPieceCount) {
            return System.currentTimeMillis() - timestamp < CACHE_DURATION_MS && pieceCount == currentPieceCount;
        }
    }
    
    /**
     * Static, so it is shared by every function getTooltipLines returns. Weak keys let an entry
     * vanish once its UUID key has no other strong reference, which only costs a rebuild.
     */
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    /**
     * Used inside TooltipCacheEntry before this line, which is allowed because it is a
     * compile-time constant.
     */
    private static final long CACHE_DURATION_MS = 500;

    public static ArtifactSetBase create(Rarity rarity) {
        // Both attributes are resolved when create runs. The tooltip checks the same lookups for
        // null, but this list passes them on as returned.
        List<IArtifactSet.PieceAttribute> pieceAttributes = List.of(
            new IArtifactSet.PieceAttribute(2, getAttribute("attributecore:extra_jumps"), EXTRA_JUMPS_UUID, "shadowhunter_awakening_extra_jumps", EXTRA_JUMPS_AMOUNT, AttributeModifier.Operation.ADDITION),
            new IArtifactSet.PieceAttribute(4, getAttribute("attributecore:dodge_chance"), DODGE_UUID, "shadowhunter_awakening_dodge_chance", DODGE_CHANCE_AMOUNT, AttributeModifier.Operation.ADDITION)
        );

        // All three effects fire at 6 pieces on the same trigger. The first two use amplifier 0
        // and shadow_ambush uses 9. The first comes from the static field f_19609_ rather than a
        // registry lookup, which is why its tooltip entry has no null check.
        List<IArtifactSet.TimedTriggerEffect> timedTriggerEffects = List.of(
            new IArtifactSet.TimedTriggerEffect(6, IArtifactSet.ArtifactTrigger.ON_SPRINT_START, MobEffects.f_19609_, 0, EFFECT_DURATION),
            new IArtifactSet.TimedTriggerEffect(6, IArtifactSet.ArtifactTrigger.ON_SPRINT_START, getEffect("attributecore:true_invisibility"), 0, EFFECT_DURATION),
            new IArtifactSet.TimedTriggerEffect(6, IArtifactSet.ArtifactTrigger.ON_SPRINT_START, getEffect("attributecore:shadow_ambush"), SHADOW_AMBUSH_LEVEL - 1, EFFECT_DURATION)
        );

        // This constructor form takes the timed trigger list and a boolean flag. The tooltip
        // lambda fetches a fresh function from getTooltipLines on each call, so only tooltipCache
        // persists between calls.
        return new ArtifactSetBase(
            new Item.Properties().m_41487_(1),
            "shadowhunter_awakening",
            List.of(),
            pieceAttributes,
            timedTriggerEffects,
            true,
            (stack, player) -> getTooltipLines().apply(stack, player),
            rarity
        );
    }

    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }
    
    /**
     * Same lookup pattern as getEffect, but against the attribute registry. A missing id comes
     * back as null, and the tooltip filters it out.
     */
    private static Attribute getAttribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * Registry entries are resolved once for each returned function and captured by the lambda.
     * Each call then counts pieces, checks the cache, and either returns the cached tooltip or
     * builds and stores a new one.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = List.of(ModItems.SHADOW_HUNTER_AWAKENING_ARTIFACT);
        Attribute extraJumps = getAttribute("attributecore:extra_jumps");
        Attribute dodgeChance = getAttribute("attributecore:dodge_chance");
        MobEffect trueInvis = getEffect("attributecore:true_invisibility");
        MobEffect shadowAmbush = getEffect("attributecore:shadow_ambush");

        return (stack, player) -> {
            int count = 0;
            // Without a player there is no cache key, so the tooltip is rebuilt on every call.
            UUID playerId = player != null ? player.m_20148_() : null;
            
            // Counting happens only when this flag on the player's level is set. In every other
            // case count stays 0 for both the cache check and the builder.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        // Only non-empty stacks of this set's artifact item count toward the
                        // total.
                        if (!s.m_41619_() && s.m_41720_() == ModItems.SHADOW_HUNTER_AWAKENING_ARTIFACT.get()) {
                            count++;
                        }
                    }
                }
            }
            
            if (playerId != null) {
                TooltipCacheEntry cached = tooltipCache.get(playerId);
                // Reused only while both the age and the piece-count checks pass.
                if (cached != null && cached.isValid(count)) {
                    return cached.tooltip;
                }
            }
            
            // Each single-entry list goes through Arrays.asList and a nonNull filter, so an
            // unregistered attribute becomes an empty list rather than a null element. The null
            // slots keep the lists at positions 1, 3 and 5, matching the 2-, 4- and 6-piece
            // thresholds. The yellow sprint header always stays.
            List<Object> bonuses = Arrays.asList(
                null, 
                Arrays.asList(extraJumps != null ? new SetTooltipBuilder.AttributeEntry(extraJumps, EXTRA_JUMPS_AMOUNT, false) : null)
                    .stream().filter(Objects::nonNull).toList(),
                null, 
                Arrays.asList(dodgeChance != null ? new SetTooltipBuilder.AttributeEntry(dodgeChance, DODGE_CHANCE_AMOUNT, true) : null)
                    .stream().filter(Objects::nonNull).toList(),
                null, 
                Arrays.asList(
                    Component.m_237115_("set.shadowhunter.sprint_header").m_130940_(ChatFormatting.YELLOW), 
                    new SetTooltipBuilder.EffectEntry(MobEffects.f_19609_),
                    trueInvis != null ? new SetTooltipBuilder.EffectEntry(trueInvis) : null,
                    shadowAmbush != null ? new SetTooltipBuilder.EffectEntry(shadowAmbush, SHADOW_AMBUSH_LEVEL - 1) : null
                ).stream().filter(Objects::nonNull).toList()
            );
            
            // The null slots are kept when the list is converted to the array passed to the
            // builder.
            List<Component> tooltip = SetTooltipBuilder.buildForShieldSlots("set.shadowhunter_awakening", count, pieceDefs, stack, player, bonuses.toArray());
            
            if (playerId != null) {
                // Replaces any earlier entry for this player and starts a new 500 ms window.
                tooltipCache.put(playerId, new TooltipCacheEntry(tooltip, count));
            }
            
            return tooltip;
        };
    }
}

/*
 * Defines an artifact set with a single artifact item: two pieces add a flat projectile percent
 * bonus, four add a flat draw speed bonus and six grant arrow rain. create passes these thresholds
 * and a tooltip function to ArtifactSetBase. When the function is called, it counts matching
 * artifacts in the player's SetEquipmentInventory, and returns a cached tooltip if that player's
 * entry is younger than 500 ms and was built for the same count. Otherwise it builds a fresh list
 * with SetTooltipBuilder.buildForShieldSlots and stores it in the static, shared per-player cache.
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

public class MoonpiercerAwakeningSet {

    // Bonus values definidos uma única vez (SSoT)
    private static final double PROJECTILE_PERCENT_BONUS_AMOUNT = 2.6;
    /**
     * Added with Operation.ADDITION in create and shown with the same 2.0 in the tooltip, so both
     * read this single constant.
     */
    private static final double DRAW_SPEED_AMOUNT = 2.0;
    /**
     * Both PieceEffect and EffectEntry receive 10 - 1, keeping the applied effect and its tooltip
     * line identical.
     */
    private static final int ARROW_RAIN_LEVEL = 10;

    // UUIDs (SSoT via RpgSetIds)
    private static final UUID MOONPIERCER_AWAKENING_PROJECTILE_PERCENT_BONUS_UUID = RpgSetIds.MOONPIERCER_AWAKENING_ARROW_PERCENT_BONUS;
    private static final UUID MOONPIERCER_AWAKENING_DRAW_SPEED_UUID = RpgSetIds.MOONPIERCER_AWAKENING_DRAW_SPEED;

    // Cache por UUID
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    /**
     * Entries older than this many milliseconds fail isValid; the comparison is strict, so an age
     * of exactly 500 ms is stale.
     */
    private static final long CACHE_DURATION_MS = 500L;

    /**
     * Holds one built tooltip per player in tooltipCache. Because that map is a WeakHashMap, an
     * entry may disappear once its UUID key is no longer referenced elsewhere.
     */
    private static class TooltipCacheEntry {
        final List<Component> tooltip;
        final long timestamp;
        final int pieceCount;
        
        TooltipCacheEntry(List<Component> tooltip, int pieceCount) {
            this.tooltip = tooltip;
            // Taken when the entry is constructed, just after the tooltip is built, so age is
            // measured from the build.
            this.timestamp = System.currentTimeMillis();
            this.pieceCount = pieceCount;
        }
        
        boolean isValid(int currentPieceCount) {
            // Both conditions must hold. Example: stored at t=2000 with 4 pieces, it is reused at
            // t=2300 with 4 pieces, but not at t=2300 with 5 pieces or at t=2500 with 4.
            return (System.currentTimeMillis() - this.timestamp) < CACHE_DURATION_MS && this.pieceCount == currentPieceCount;
        }
    }

    public static ArtifactSetBase create(Rarity rarity) {
        List<IArtifactSet.PieceEffect> pieceEffects = List.of(
                new IArtifactSet.PieceEffect(6, getEffect("attributecore:arrow_rain"), ARROW_RAIN_LEVEL - 1, true, true) // Arrow Rain Lv 9
        );
        List<IArtifactSet.PieceAttribute> pieceAttributes = List.of(
                new IArtifactSet.PieceAttribute(2, getAttribute("attributecore:projectile_percent_bonus"), MOONPIERCER_AWAKENING_PROJECTILE_PERCENT_BONUS_UUID, "moonpiercer_awakening_projectile_percent_bonus", PROJECTILE_PERCENT_BONUS_AMOUNT, AttributeModifier.Operation.ADDITION),
                new IArtifactSet.PieceAttribute(4, getAttribute("attributecore:draw_speed"), MOONPIERCER_AWAKENING_DRAW_SPEED_UUID, "moonpiercer_awakening_draw_speed", DRAW_SPEED_AMOUNT, AttributeModifier.Operation.ADDITION)
        );
        // The tooltip lambda calls getTooltipLines anew on each use, repeating the three registry
        // lookups, while the static tooltipCache keeps results between calls.
        return new ArtifactSetBase(new Item.Properties().m_41487_(1), "moonpiercer_awakening", pieceEffects, pieceAttributes,
                (stack, player) -> getTooltipLines().apply(stack, player), rarity);
    }

    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }

    private static Attribute getAttribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * Resolves both attributes and the effect, then returns a function closing over them; any that
     * resolve to null simply leave their tooltip slot empty.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        final List<RegistryObject<Item>> pieceDefs = List.of(ModItems.MOONPIERCER_AWAKENING_ARTIFACT);
        final Attribute projectilePercentBonus = getAttribute("attributecore:projectile_percent_bonus");
        final Attribute drawSpeed = getAttribute("attributecore:draw_speed");
        final MobEffect arrowRain = getEffect("attributecore:arrow_rain");
        
        return (stack, player) -> {
            int pieces = 0;
            // Without a player there is no id, so the cache is neither read nor written and every
            // call rebuilds the tooltip with a count of 0.
            UUID playerId = player != null ? player.m_20148_() : null;
            
            // Slots are counted only when player.m_9236_().f_46443_ is true; in any other case
            // pieces stays 0 and that zero count is what the cache entry is compared against.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) for (int i=0;i<inv.m_6643_();i++) {
                    ItemStack s = inv.m_8020_(i);
                    // Each slot holding this exact item counts once, so several slots with the
                    // artifact raise the count past 1.
                    if (!s.m_41619_() && s.m_41720_() == ModItems.MOONPIERCER_AWAKENING_ARTIFACT.get()) {
                        pieces++;
                    }
                }
            }
            
            if (playerId != null) {
                TooltipCacheEntry entry = tooltipCache.get(playerId);
                // The count is computed before the lookup so that equipping or removing a piece
                // invalidates the entry at once.
                if (entry != null && entry.isValid(pieces)) {
                    return entry.tooltip;
                }
            }
            
            // Index n carries the bonuses for n + 1 pieces, so slots 1, 3 and 5 line up with the
            // 2, 4 and 6 thresholds in create and the rest stay null. Wrapping each entry in a
            // one-element list and filtering nulls turns a failed lookup into an empty list rather
            // than a null entry.
            List<Object> bonuses = Arrays.asList(
                    null,
                    Arrays.asList(projectilePercentBonus != null ? new SetTooltipBuilder.AttributeEntry(projectilePercentBonus, PROJECTILE_PERCENT_BONUS_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(),
                    null,
                    Arrays.asList(drawSpeed != null ? new SetTooltipBuilder.AttributeEntry(drawSpeed, DRAW_SPEED_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(),
                    null,
                    Arrays.asList(arrowRain != null ? new SetTooltipBuilder.EffectEntry(arrowRain, ARROW_RAIN_LEVEL - 1) : null).stream().filter(Objects::nonNull).toList()
            );
            
            List<Component> tooltip = SetTooltipBuilder.buildForShieldSlots("set.moonpiercer_awakening", pieces, pieceDefs, stack, player, bonuses.toArray());
            
            if (playerId != null) {
                // Stores the list together with the count it was built for, replacing whatever
                // this player had before.
                tooltipCache.put(playerId, new TooltipCacheEntry(tooltip, pieces));
            }
            
            return tooltip;
        };
    }

}

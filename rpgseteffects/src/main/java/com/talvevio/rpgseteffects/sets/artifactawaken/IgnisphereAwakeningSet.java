/*
 * Defines an artifact set made from a single artifact item. create registers a 2-piece flat crit
 * bonus, a 4-piece multiplied Attributes.f_22283_ bonus and a 6-piece inferno effect, then hands
 * ArtifactSetBase a tooltip function. That function counts how many of the artifact sit in the
 * player's SetEquipmentInventory. It reuses a per-player cached tooltip when that tooltip is under
 * 500 ms old and was built for the same count; otherwise it rebuilds through
 * SetTooltipBuilder.buildForShieldSlots. The cache map is static, so every function returned by
 * getTooltipLines shares it.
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

public class IgnisphereAwakeningSet {

    // Bonus values definidos uma única vez (SSoT)
    private static final double CRIT_CHANCE_AMOUNT = 0.10;
    /**
     * Applied with MULTIPLY_TOTAL, so 0.20 scales the final attribute value by 1.20 instead of
     * adding 0.20 as the crit amount does.
     */
    private static final double ATTACK_SPEED_AMOUNT = 0.20;
    /**
     * Passed as 4 - 1 = 3 to both PieceEffect and EffectEntry, so the registered effect and its
     * tooltip line agree.
     */
    private static final int INFERNO_LEVEL = 4;

    // UUIDs (SSoT via RpgSetIds)
    private static final UUID IGNISPHERE_AWAKENING_CRIT_UUID = RpgSetIds.IGNISPHERE_AWAKENING_CRIT;
    private static final UUID IGNISPHERE_AWAKENING_AS_UUID = RpgSetIds.IGNISPHERE_AWAKENING_ATTACK_SPEED;

    // Cache por UUID
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    /**
     * Age limit in milliseconds; an entry exactly 500 ms old is already stale because isValid uses
     * a strict less-than.
     */
    private static final long CACHE_DURATION_MS = 500L;

    /**
     * One cached tooltip per player UUID. tooltipCache holds its UUID keys weakly, so an entry may
     * vanish once its key object is otherwise unreferenced; for entries that remain, isValid
     * decides reuse.
     */
    private static class TooltipCacheEntry {
        final List<Component> tooltip;
        final long timestamp;
        final int pieceCount;
        
        TooltipCacheEntry(List<Component> tooltip, int pieceCount) {
            this.tooltip = tooltip;
            // Stamped right after the tooltip is built, so the 500 ms window starts from the
            // build.
            this.timestamp = System.currentTimeMillis();
            this.pieceCount = pieceCount;
        }
        
        boolean isValid(int currentPieceCount) {
            // Example: an entry stored at t=1000 with 2 pieces is reused at t=1400 with 2 pieces,
            // but is rebuilt at t=1500 or when the count becomes 3.
            return (System.currentTimeMillis() - this.timestamp) < CACHE_DURATION_MS && this.pieceCount == currentPieceCount;
        }
    }

    public static ArtifactSetBase create(Rarity rarity) {
        List<IArtifactSet.PieceEffect> pieceEffects = List.of(
                new IArtifactSet.PieceEffect(6, getEffect("attributecore:inferno"), INFERNO_LEVEL - 1, true, true)
        );
        List<IArtifactSet.PieceAttribute> pieceAttributes = List.of(
                new IArtifactSet.PieceAttribute(2, getAttribute("attributecore:crit_chance"), IGNISPHERE_AWAKENING_CRIT_UUID, "ignisphere_awakening_crit_chance", CRIT_CHANCE_AMOUNT, AttributeModifier.Operation.ADDITION),
                new IArtifactSet.PieceAttribute(4, Attributes.f_22283_, IGNISPHERE_AWAKENING_AS_UUID, "ignisphere_awakening_attack_speed", ATTACK_SPEED_AMOUNT, AttributeModifier.Operation.MULTIPLY_TOTAL)
        );
        // The tooltip lambda calls getTooltipLines on every invocation, so the registry lookups
        // there repeat each time, while the static tooltipCache carries state between calls.
        return new ArtifactSetBase(new Item.Properties().m_41487_(1), "ignisphere_awakening", pieceEffects, pieceAttributes,
                (stack, player) -> getTooltipLines().apply(stack, player), rarity);
    }

    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }

    private static Attribute getAttribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * Resolves the crit attribute and inferno effect once per call and returns a function that
     * captures them; either may be null, in which case its tooltip slot becomes an empty list.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        final List<RegistryObject<Item>> pieceDefs = List.of(ModItems.IGNISPHERE_AWAKENING_ARTIFACT);
        final Attribute critChance = getAttribute("attributecore:crit_chance");
        final MobEffect inferno = getEffect("attributecore:inferno");
        
        return (stack, player) -> {
            int pieces = 0;
            // A null player gives a null id, which skips both the cache read and the write, so the
            // tooltip is rebuilt every time with pieces left at 0.
            UUID playerId = player != null ? player.m_20148_() : null;
            
            // The inventory is scanned only when player.m_9236_().f_46443_ is true; otherwise
            // pieces stays 0 and the cache is checked against that count.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) for (int i=0;i<inv.m_6643_();i++) {
                    ItemStack s = inv.m_8020_(i);
                    // Compared by item identity, and every matching slot adds one, so pieces
                    // ranges from 0 to inv.m_6643_().
                    if (!s.m_41619_() && s.m_41720_() == ModItems.IGNISPHERE_AWAKENING_ARTIFACT.get()) {
                        pieces++;
                    }
                }
            }
            
            if (playerId != null) {
                TooltipCacheEntry entry = tooltipCache.get(playerId);
                // Counting happens first so that a changed count invalidates the entry at once
                // instead of waiting out the 500 ms.
                if (entry != null && entry.isValid(pieces)) {
                    return entry.tooltip;
                }
            }
            
            // Six slots where index n holds the bonuses for n + 1 pieces, matching the 2, 4 and 6
            // thresholds in create; null slots carry nothing. A null lookup becomes an empty list
            // through the filter, while Attributes.f_22283_ needs no such guard.
            List<Object> bonuses = Arrays.asList(
                    null,
                    Arrays.asList(critChance != null ? new SetTooltipBuilder.AttributeEntry(critChance, CRIT_CHANCE_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(),
                    null,
                    List.of(new SetTooltipBuilder.AttributeEntry(Attributes.f_22283_, ATTACK_SPEED_AMOUNT, true)),
                    null,
                    Arrays.asList(inferno != null ? new SetTooltipBuilder.EffectEntry(inferno, INFERNO_LEVEL - 1) : null).stream().filter(Objects::nonNull).toList()
            );
            
            List<Component> tooltip = SetTooltipBuilder.buildForShieldSlots("set.ignisphere_awakening", pieces, pieceDefs, stack, player, bonuses.toArray());
            
            if (playerId != null) {
                // Replaces any stale entry for this player with the new list and the count it was
                // built for.
                tooltipCache.put(playerId, new TooltipCacheEntry(tooltip, pieces));
            }
            
            return tooltip;
        };
    }

}

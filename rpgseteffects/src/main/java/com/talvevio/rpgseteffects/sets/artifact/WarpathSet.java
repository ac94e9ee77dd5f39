/*
 * Defines the Warpath artifact set. create builds an ArtifactSetBase from one six-piece effect
 * entry and two attribute-modifier entries, each tied to a piece threshold, and attaches a tooltip
 * function. getTooltipLines resolves the registry entries once and returns a function for each
 * call site. That function counts Warpath artifacts in the player's set-equipment inventory and
 * reuses a per-player tooltip if it is under 500 ms old and was built for the same count.
 * Otherwise it asks SetTooltipBuilder for new lines from a six-slot bonus array and stores them.
 * The static cache map is shared by every tooltip function this class returns.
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
 * Warpath Set - Artifact that grants Rampage based on equipped pieces
 * - Artifact (1pc): No effects
 * - Artifact (2pc): +50% Critical Damage
 * - Artifact (4pc): +25% Attack Speed
 * - Artifact (6pc): Rampage III
 */
public class WarpathSet {
    /**
     * Added as a flat amount (ADDITION) to the critical damage attribute at two pieces, and passed
     * unchanged to the tooltip entry.
     */
    private static final double CRITICAL_DAMAGE_AMOUNT = 0.50;  // 50% Critical Damage
    /**
     * Used with MULTIPLY_BASE, so it adds 25% of the attribute's base value: a base of 4.0 gains
     * 1.0.
     */
    private static final double ATTACK_SPEED_AMOUNT = 0.25;  // 25% Attack Speed

    // Unique UUIDs for Warpath attribute modifiers
    private static final UUID CRITICAL_DAMAGE_UUID = RpgSetIds.WARPATH_CRITICAL_DAMAGE;
    private static final UUID ATTACK_SPEED_UUID = RpgSetIds.WARPATH_ATTACK_SPEED;

    /**
     * Both the applied effect and the tooltip entry subtract one from this, so changing it shifts
     * both together.
     */
    private static final int RAMPAGE_LEVEL = 3;  // Rampage III = level 2 (0-indexed)

    // Tooltip cache to prevent recalculation every frame
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    /**
     * An entry stored at t=1000 still serves at t=1499 and is rebuilt at t=1500, because the age
     * check is a strict less-than.
     */
    private static final long CACHE_DURATION_MS = 500;

    /**
     * Holds one built tooltip together with the piece count it was built for and the time it was
     * stored.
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
         * Both conditions must hold. An entry built for 4 pieces and asked for 5 pieces after 100
         * ms returns false, even though it is still inside the time window.
         */
        boolean isValid(int currentPieceCount) {
            return (System.currentTimeMillis() - timestamp) < CACHE_DURATION_MS
                    && pieceCount == currentPieceCount;
        }
    }

    public static ArtifactSetBase create(Rarity rarity) {
        // The six-piece threshold comes first, and the amplifier is RAMPAGE_LEVEL - 1 = 2.
        List<IArtifactSet.PieceEffect> effects = List.of(
                new IArtifactSet.PieceEffect(6, getEffect("attributecore:rampage"), RAMPAGE_LEVEL - 1, true, true)
        );

        // Thresholds 2 and 4 match the slots in the tooltip bonus array. Critical damage is looked
        // up by name, while the attack speed entry uses the Attributes field directly.
        List<IArtifactSet.PieceAttribute> attributes = List.of(
                new IArtifactSet.PieceAttribute(2, getAttribute("attributecore:critical_damage"),
                        CRITICAL_DAMAGE_UUID, "warpath_critical_damage",
                        CRITICAL_DAMAGE_AMOUNT, AttributeModifier.Operation.ADDITION),
                new IArtifactSet.PieceAttribute(4, Attributes.f_22283_,
                        ATTACK_SPEED_UUID, "warpath_attack_speed",
                        ATTACK_SPEED_AMOUNT, AttributeModifier.Operation.MULTIPLY_BASE)
        );

        // The tooltip lambda calls getTooltipLines() on every use, so the registry lookups run
        // again each time. Only the static tooltipCache carries results between calls.
        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "warpath",
                effects,
                attributes,
                (stack, player) -> getTooltipLines().apply(stack, player),
                rarity
        );
    }

    // Helper: get effect by registry name
    private static MobEffect getEffect(String registryName) {
        // Parses the namespaced id and returns whatever the effect registry holds under it.
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(registryName));
    }

    // Helper: get attribute by registry name
    private static Attribute getAttribute(String registryName) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(registryName));
    }

    /**
     * Registry values are read when this method runs, not when the returned function runs, so the
     * entries must already be registered by then.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // Use RegistryObject for item id
        List<RegistryObject<Item>> pieceItemIds = new ArrayList<>();
        // The one artifact item stands for every piece, and this list goes to SetTooltipBuilder as
        // the set's item ids.
        pieceItemIds.add(ModItems.WARPATH_ARTIFACT);

        // Resolve attributes and effects once
        Attribute criticalDamage = ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_("attributecore:critical_damage"));
        MobEffect rampage = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_("attributecore:rampage"));

        // The returned function keeps all state between calls in tooltipCache, keyed by player
        // UUID.
        return (stack, player) -> {
            // Stays 0 when there is no player, when f_46443_ is false on the player's level, or
            // when no set-equipment inventory exists.
            int pieceCount = 0;
            // Cache check to prevent recalculation every frame
            UUID playerId = player != null ? player.m_20148_() : null;

            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    // Every non-empty slot holding the Warpath item counts, so three such slots
                    // give a pieceCount of 3. Other items are ignored.
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.WARPATH_ARTIFACT.get()) {
                            pieceCount++;
                        }
                    }
                }
            }

            // Check cache validity
            if (playerId != null) {
                TooltipCacheEntry cached = tooltipCache.get(playerId);
                if (cached != null && cached.isValid(pieceCount)) {
                    // A hit skips building the bonus array below. In that array, position i holds
                    // the bonuses for i+1 pieces. A registry entry that did not resolve leaves an
                    // empty list in its slot.
                    return cached.tooltip;
                }
            }

            // Bonuses per piece count
            List<Object> bonuses = Arrays.asList(
                    null, // 1 piece: no bonus
                    Arrays.asList( // 2 pieces: +50% critical damage
                            criticalDamage != null ? new SetTooltipBuilder.AttributeEntry(criticalDamage, CRITICAL_DAMAGE_AMOUNT, true) : null
                    ).stream().filter(Objects::nonNull).toList(),
                    null, // 3 pieces: no bonus
                    List.of( // 4 pieces: +25% attack speed
                            new SetTooltipBuilder.AttributeEntry(Attributes.f_22283_, ATTACK_SPEED_AMOUNT, true)
                    ),
                    null, // 5 pieces: no bonus
                    Arrays.asList( // 6 pieces: Rampage III
                            rampage != null ? new SetTooltipBuilder.EffectEntry(rampage, RAMPAGE_LEVEL - 1) : null // amplifier 2 = Rampage III
                    ).stream().filter(Objects::nonNull).toList()
            );

            // Build result and cache it
            var result = SetTooltipBuilder.buildForShieldSlots(
                    "set.warpath",
                    pieceCount,
                    pieceItemIds,
                    stack,
                    player,
                    bonuses.toArray()
            );

            // Storing after the build means a later call within 500 ms with the same count returns
            // this same list object.
            if (playerId != null) {
                tooltipCache.put(playerId, new TooltipCacheEntry(result, pieceCount));
            }

            // Without a player there is no cache key, so such calls build a fresh tooltip every
            // time and never store it.
            return result;
        };
    }

}

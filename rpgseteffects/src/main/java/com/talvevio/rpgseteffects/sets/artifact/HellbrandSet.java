/*
 * Builds the Hellbrand artifact set: create wires two attribute bonuses and one effect bonus into
 * an ArtifactSetBase and attaches a tooltip function obtained from getTooltipLines. That function
 * counts matching artifacts in the player's set equipment inventory. It then either returns a
 * recent tooltip from a static per-player cache or builds a new one with SetTooltipBuilder and
 * stores it. The cache is shared by every tooltip function this class returns, so an entry written
 * through one is read through the others.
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

public class HellbrandSet {

    // Set piece effect strength constants
    private static final double CRIT_CHANCE_AMOUNT = 0.03; // 3% crit chance
    /**
     * Like CRIT_CHANCE_AMOUNT, this is read both by the modifier in create and by the tooltip
     * entry, so the applied value and the displayed value come from one constant.
     */
    private static final double CRIT_DAMAGE_AMOUNT = 0.50; // 50% crit damage
    private static final UUID CRIT_CHANCE_UUID = RpgSetIds.HELLBRAND_CRIT_CHANCE;
    private static final UUID CRIT_DAMAGE_UUID = RpgSetIds.HELLBRAND_CRIT_DAMAGE;

    // Effect amplifier constant
    private static final int COMBO_STRIKE_LEVEL = 3; // Combo Strike level III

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
         * Worked example with the 500 ms window: an entry built at 1000 ms for 2 pieces is reused
         * by a call at 1400 ms that still counts 2. At 1500 ms the age of 500 is not below 500, so
         * the tooltip is rebuilt. At 1200 ms with 3 pieces it is rebuilt at once.
         */
        boolean isValid(int currentPieceCount) {
            return System.currentTimeMillis() - timestamp < CACHE_DURATION_MS
                    && this.pieceCount == currentPieceCount;
        }
    }

    /**
     * Keyed by player UUID only, not by item stack, so within the window one list serves every
     * stack that player asks about. A plain HashMap holding at most one entry per player,
     * overwritten on each rebuild.
     */
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new HashMap<>();
    private static final long CACHE_DURATION_MS = 500;

    /**
     * The thresholds 2, 4 and 6 line up with the non-null slots of the tooltip bonus array. The
     * amplifier COMBO_STRIKE_LEVEL - 1 is 2, because MobEffect amplifiers count from zero.
     */
    public static ArtifactSetBase create(Rarity rarity) {
        // The tooltip lambda passed below calls getTooltipLines on every request, so that method's
        // registry lookups repeat each time; reuse between requests comes only from the static
        // cache.
        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "hellbrand",
                List.of(
                        new IArtifactSet.PieceEffect(
                                6,
                                getEffect("attributecore:combo_strike"),
                                COMBO_STRIKE_LEVEL - 1,
                                true,
                                true
                        )
                ),
                List.of(
                        new IArtifactSet.PieceAttribute(
                                2,
                                getAttribute("attributecore:crit_chance"),
                                CRIT_CHANCE_UUID,
                                "hellbrand_crit_chance",
                                CRIT_CHANCE_AMOUNT,
                                AttributeModifier.Operation.ADDITION
                        ),
                        new IArtifactSet.PieceAttribute(
                                4,
                                getAttribute("attributecore:critical_damage"),
                                CRIT_DAMAGE_UUID,
                                "hellbrand_crit_damage",
                                CRIT_DAMAGE_AMOUNT,
                                AttributeModifier.Operation.ADDITION
                        )
                ),
                (itemStack, player) -> getTooltipLines().apply(itemStack, player),
                rarity
        );
    }

    /**
     * Looks the effect up in the Forge registry by its namespaced id; the tooltip code null-checks
     * the result before building entries.
     */
    private static MobEffect getEffect(String path) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(path));
    }

    private static Attribute getAttribute(String path) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(path));
    }

    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = List.of(
                ModItems.HELLBRAND_ARTIFACT
        );

        // Get actual values from registry
        Attribute critChanceAttr = getAttribute("attributecore:crit_chance");
        Attribute critDamageAttr = getAttribute("attributecore:critical_damage");
        MobEffect effect = getEffect("attributecore:combo_strike");

        // pieceCount stays 0 when player is null or when the f_46443_ flag of the player's level
        // is false, and that 0 is also what gets cached.
        return (itemStack, player) -> {
            int pieceCount = 0;
            UUID playerId = player != null ? player.m_20148_() : null;
            if (player != null && player.m_9236_().f_46443_) {  // Client-side only
                SetEquipmentInventory inventory = SetEquipmentData.get(player);
                if (inventory != null) {
                    // Counts each non-empty slot whose item is the very same instance (==) as the
                    // registered artifact; for example, three such slots among other items give 3.
                    for (int i = 0; i < inventory.m_6643_(); i++) {
                        ItemStack stack = inventory.m_8020_(i);
                        if (!stack.m_41619_() && stack.m_41720_() == ModItems.HELLBRAND_ARTIFACT.get()) {
                            pieceCount++;
                        }
                    }
                }
            }

            // Check cache
            if (playerId != null) {
                // The cache is checked only after counting, because validity depends on the
                // current count; a null player skips both the cache read and the cache write.
                TooltipCacheEntry cached = tooltipCache.get(playerId);
                if (cached != null && cached.isValid(pieceCount)) {
                    return cached.tooltip;
                }
            }

            // Build bonuses list with real values
            List<Object> fullBonuses = Arrays.asList(
                    null,  // 1 piece: No bonus
                    Arrays.asList(
                            critChanceAttr != null ? new SetTooltipBuilder.AttributeEntry(critChanceAttr, CRIT_CHANCE_AMOUNT, true) : null
                    ).stream().filter(Objects::nonNull).toList(),  // 2 pieces: Crit chance
                    null,  // 3 pieces: No bonus
                    Arrays.asList(
                            critDamageAttr != null ? new SetTooltipBuilder.AttributeEntry(critDamageAttr, CRIT_DAMAGE_AMOUNT, true) : null
                    ).stream().filter(Objects::nonNull).toList(),  // 4 pieces: Crit damage
                    null,  // 5 pieces: No bonus
                    Arrays.asList(
                            effect != null ? new SetTooltipBuilder.EffectEntry(effect, COMBO_STRIKE_LEVEL - 1) : null
                    ).stream().filter(Objects::nonNull).toList()   // 6 pieces: Combo Strike effect
            );

            // The six-slot array above maps index i to the bonus for i + 1 pieces. Slots with no
            // bonus are null. Each remaining slot is a one-element list filtered by
            // Objects::nonNull, so an attribute or effect missing from the registry leaves an
            // empty list rather than a null entry. For example, if crit_chance is unregistered,
            // slot 1 becomes an empty list.
            List<Component> result = SetTooltipBuilder.buildForShieldSlots(
                    "set.hellbrand",
                    pieceCount,
                    pieceDefs,
                    itemStack,
                    player,
                    fullBonuses.toArray()
            );

            // Cache result
            if (playerId != null) {
                // The cached list is the same instance returned now and on later cache hits.
                tooltipCache.put(playerId, new TooltipCacheEntry(result, pieceCount));
            }

            return result;
        };
    }
}

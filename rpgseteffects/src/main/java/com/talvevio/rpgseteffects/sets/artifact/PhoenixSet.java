/*
 * Defines the phoenix artifact set in the same shape as the other artifact sets. There are crit
 * chance and melee damage percent bonuses at 2 and 4 pieces, and a guardian angel effect at 6
 * pieces. create registers these with ArtifactSetBase. getTooltipLines returns a lambda that
 * counts equipped phoenix artifacts, consults a per-player tooltip cache and otherwise builds the
 * tooltip with SetTooltipBuilder before storing it.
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

public class PhoenixSet {
    // Attribute modifier amounts
    private static final double CRIT_CHANCE_AMOUNT = 0.06;
    /**
     * These amounts drive both the ADDITION modifiers built in create and the AttributeEntry
     * values in the tooltip, keeping the two in step.
     */
    private static final double MELEE_DAMAGE_PERCENT_AMOUNT = 0.07;
    
    // Effect levels
    private static final int GUARDIAN_ANGEL_LEVEL = 3;
    
    /**
     * Crit chance and melee damage modifiers each carry their own UUID from RpgSetIds alongside a
     * distinct modifier name.
     */
    private static final UUID CRIT_CHANCE_UUID = RpgSetIds.PHOENIX_CRIT_CHANCE;
    private static final UUID MELEE_DAMAGE_UUID = RpgSetIds.PHOENIX_MELEE_DAMAGE;
    
    // Cache for tooltip list per player UUID to avoid rebuilding it every frame
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    private static final long CACHE_DURATION_MS = 500; // Cache for 500ms
    
    /**
     * Pairs a built tooltip with its creation time and the piece count it was built for. isValid
     * rejects it once 500 ms have passed or the count changes. For example, an entry made with 2
     * pieces fails at once if a third piece is equipped, even 10 ms later.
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
        
        boolean isValid(int currentPieceCount) {
            return (System.currentTimeMillis() - timestamp) < CACHE_DURATION_MS 
                && pieceCount == currentPieceCount;
        }
    }

    /**
     * Guardian angel is passed GUARDIAN_ANGEL_LEVEL - 1, which is 2 here, matching the amplifier
     * shown by the tooltip's EffectEntry.
     */
    public static ArtifactSetBase create(Rarity rarity) {
        return new ArtifactSetBase(
            new Item.Properties().m_41487_(1),
            "phoenix",
            List.of(
                new IArtifactSet.PieceEffect(6, getEffect("attributecore:guardian_angel"), GUARDIAN_ANGEL_LEVEL - 1, true, true)
            ),
            List.of(
                new IArtifactSet.PieceAttribute(2, getAttribute("attributecore:crit_chance"), CRIT_CHANCE_UUID, "phoenix_crit_chance", CRIT_CHANCE_AMOUNT, AttributeModifier.Operation.ADDITION),
                new IArtifactSet.PieceAttribute(4, getAttribute("attributecore:melee_damage_percent"), MELEE_DAMAGE_UUID, "phoenix_melee_damage_percent", MELEE_DAMAGE_PERCENT_AMOUNT, AttributeModifier.Operation.ADDITION)
            ),
            (stack, player) -> getTooltipLines().apply(stack, player),
            rarity
        );
    }

    /**
     * A missing id yields whatever the registry returns for it; only the tooltip path checks for
     * null.
     */
    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }
    private static Attribute getAttribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
    }
    
    /**
     * Builds the set tooltip, showing the bonuses for each piece threshold
     * based on the number of equipped pieces.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // The single artifact item listed here is also the one the slot loop matches, so the two
        // must change together.
        List<RegistryObject<Item>> pieceDefs = List.of(ModItems.PHOENIX_ARTIFACT);

        Attribute critChance = getAttribute("attributecore:crit_chance");
        Attribute meleeDamagePercent = getAttribute("attributecore:melee_damage_percent");
        MobEffect guardianAngel = getEffect("attributecore:guardian_angel");

        // The three lookups above are captured once per getTooltipLines call and reused by this
        // lambda.
        return (stack, player) -> {
            int count = 0;
            // A null player leaves playerId null, which skips both the cache lookup and the cache
            // store below.
            UUID playerId = player != null ? player.m_20148_() : null;
            
            // Only count client-synced pieces for tooltip display
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    // count increments once per slot holding PHOENIX_ARTIFACT, giving a value from
                    // 0 to the slot count; when the branch above is not taken it stays 0.
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.PHOENIX_ARTIFACT.get()) {
                            count++;
                        }
                    }
                }
            }

            // Check tooltip cache first
            if (playerId != null) {
                TooltipCacheEntry cached = tooltipCache.get(playerId);
                // Returning here skips rebuilding the bonus lists entirely; the cached list is
                // returned as stored.
                if (cached != null && cached.isValid(count)) {
                    return cached.tooltip;
                }
            }

            // Build structured bonus display for each piece threshold
            List<Object> bonuses = Arrays.asList(
                // 2 pieces
                null, Arrays.asList(
                    critChance != null ? new SetTooltipBuilder.AttributeEntry(critChance, CRIT_CHANCE_AMOUNT, true) : null
                ).stream().filter(Objects::nonNull).toList(),
                // 4 pieces
                null, Arrays.asList(
                    meleeDamagePercent != null ? new SetTooltipBuilder.AttributeEntry(meleeDamagePercent, MELEE_DAMAGE_PERCENT_AMOUNT, true) : null
                ).stream().filter(Objects::nonNull).toList(),
                // 6 pieces
                null, Arrays.asList(
                    guardianAngel != null ? new SetTooltipBuilder.EffectEntry(guardianAngel, GUARDIAN_ANGEL_LEVEL - 1) : null
                ).stream().filter(Objects::nonNull).toList()
            );

            // The six-element array alternates null with each threshold's list: 2 pieces, 4
            // pieces, 6 pieces. A null registry result leaves that threshold's list empty instead
            // of removing the pair.
            List<Component> tooltip = SetTooltipBuilder.buildForShieldSlots("set.phoenix", count, pieceDefs, stack, player, bonuses.toArray());
            
            // Cache the tooltip
            if (playerId != null) {
                // Storing under playerId overwrites the previous entry, so each player has at most
                // one cached tooltip here.
                tooltipCache.put(playerId, new TooltipCacheEntry(tooltip, count));
            }

            return tooltip;
        };
    }
}

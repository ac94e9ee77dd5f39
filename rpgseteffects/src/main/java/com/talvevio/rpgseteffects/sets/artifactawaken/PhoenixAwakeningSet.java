/*
 * Defines an artifact set from a single artifact item: two pieces add flat crit chance, four add
 * flat melee damage percent and six grant guardian angel. create wires these into ArtifactSetBase
 * together with a tooltip function. That function counts the artifact in the player's
 * SetEquipmentInventory, reuses the player's cached tooltip when it is under 500 ms old and
 * matches the count, and otherwise rebuilds the tooltip with SetTooltipBuilder.buildForShieldSlots
 * and caches the result. The cache is one static map shared by every function that getTooltipLines
 * returns.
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

public class PhoenixAwakeningSet {

    // Bonus values definidos uma única vez (SSoT)
    private static final double CRIT_CHANCE_AMOUNT = 0.12; // +12% crit chance
    private static final double MELEE_DAMAGE_PERCENT_AMOUNT = 0.20; // +20% melee damage
    private static final int GUARDIAN_ANGEL_LEVEL = 10; // Guardian Angel nível 10

    // UUIDs (SSoT via RpgSetIds)
    private static final UUID PHOENIX_AWAKENING_CRIT_CHANCE_UUID = RpgSetIds.PHOENIX_AWAKENING_CRIT_CHANCE;
    /**
     * Each UUID comes from RpgSetIds and is passed with its PieceAttribute in create, one per
     * attribute bonus.
     */
    private static final UUID PHOENIX_AWAKENING_MELEE_DAMAGE_UUID = RpgSetIds.PHOENIX_AWAKENING_MELEE_DAMAGE;

    // Cache por UUID
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    /**
     * A strict less-than in isValid means an entry aged exactly 500 ms is treated as expired.
     */
    private static final long CACHE_DURATION_MS = 500L;

    /**
     * Cached tooltip for one player. tooltipCache holds its UUID keys weakly, so the map may drop
     * an entry whose key is no longer referenced elsewhere.
     */
    private static class TooltipCacheEntry {
        final List<Component> tooltip;
        final long timestamp;
        final int pieceCount;
        
        TooltipCacheEntry(List<Component> tooltip, int pieceCount) {
            this.tooltip = tooltip;
            // Captured at construction, right after the tooltip list is built, which is where the
            // 500 ms window begins.
            this.timestamp = System.currentTimeMillis();
            this.pieceCount = pieceCount;
        }
        
        boolean isValid(int currentPieceCount) {
            // Reuse needs a young entry and an unchanged count. Example: built at t=0 with 6
            // pieces, it is reused at t=499 with 6 pieces and rebuilt at t=500, or sooner if the
            // count drops to 5.
            return (System.currentTimeMillis() - this.timestamp) < CACHE_DURATION_MS && this.pieceCount == currentPieceCount;
        }
    }

    /**
     * Thresholds 2, 4 and 6 here correspond to slots 1, 3 and 5 of the bonuses list in
     * getTooltipLines; both attribute bonuses use Operation.ADDITION.
     */
    public static ArtifactSetBase create(Rarity rarity) {
        List<IArtifactSet.PieceEffect> pieceEffects = List.of(
                new IArtifactSet.PieceEffect(6, getEffect("attributecore:guardian_angel"), GUARDIAN_ANGEL_LEVEL - 1, true, true)
        );
        List<IArtifactSet.PieceAttribute> pieceAttributes = List.of(
                new IArtifactSet.PieceAttribute(2, getAttribute("attributecore:crit_chance"), PHOENIX_AWAKENING_CRIT_CHANCE_UUID, "phoenix_awakening_crit_chance", CRIT_CHANCE_AMOUNT, AttributeModifier.Operation.ADDITION),
                new IArtifactSet.PieceAttribute(4, getAttribute("attributecore:melee_damage_percent"), PHOENIX_AWAKENING_MELEE_DAMAGE_UUID, "phoenix_awakening_melee_damage_percent", MELEE_DAMAGE_PERCENT_AMOUNT, AttributeModifier.Operation.ADDITION)
        );
        // Every tooltip request goes through a fresh getTooltipLines call, so its registry lookups
        // rerun each time while the static cache persists.
        return new ArtifactSetBase(new Item.Properties().m_41487_(1), "phoenix_awakening", pieceEffects, pieceAttributes,
                (stack, player) -> getTooltipLines().apply(stack, player), rarity);
    }

    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }

    private static Attribute getAttribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * Resolves the two attributes and the effect up front and captures them in the returned
     * function; a null result empties only that bonus's slot.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        final List<RegistryObject<Item>> pieceDefs = List.of(ModItems.PHOENIX_AWAKENING_ARTIFACT);
        final Attribute critChance = getAttribute("attributecore:crit_chance");
        final Attribute meleeDamagePercent = getAttribute("attributecore:melee_damage_percent");
        final MobEffect guardianAngel = getEffect("attributecore:guardian_angel");
        
        return (stack, player) -> {
            int pieces = 0;
            // A missing player yields no id, so caching is bypassed entirely and each call
            // rebuilds the tooltip with pieces at 0.
            UUID playerId = player != null ? player.m_20148_() : null;
            
            // The equipment inventory is read only when player.m_9236_().f_46443_ is true;
            // otherwise the count stays 0 and the cache is matched against 0.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) for (int i=0;i<inv.m_6643_();i++) {
                    ItemStack s = inv.m_8020_(i);
                    // Identity comparison against the registered item; each matching slot adds
                    // one, so the count can reach inv.m_6643_().
                    if (!s.m_41619_() && s.m_41720_() == ModItems.PHOENIX_AWAKENING_ARTIFACT.get()) {
                        pieces++;
                    }
                }
            }
            
            if (playerId != null) {
                TooltipCacheEntry entry = tooltipCache.get(playerId);
                // Because pieces is counted first, a change in equipped artifacts invalidates the
                // entry without waiting for it to age out.
                if (entry != null && entry.isValid(pieces)) {
                    return entry.tooltip;
                }
            }
            
            // Slot n holds the bonuses shown for n + 1 pieces; the null slots mark counts with no
            // bonus. Guardian angel appears as 10 - 1 = 9, the same value create passes to
            // PieceEffect.
            List<Object> bonuses = Arrays.asList(
                    null,
                    Arrays.asList(critChance != null ? new SetTooltipBuilder.AttributeEntry(critChance, CRIT_CHANCE_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(),
                    null,
                    Arrays.asList(meleeDamagePercent != null ? new SetTooltipBuilder.AttributeEntry(meleeDamagePercent, MELEE_DAMAGE_PERCENT_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(),
                    null,
                    Arrays.asList(guardianAngel != null ? new SetTooltipBuilder.EffectEntry(guardianAngel, GUARDIAN_ANGEL_LEVEL - 1) : null).stream().filter(Objects::nonNull).toList()
            );
            
            List<Component> tooltip = SetTooltipBuilder.buildForShieldSlots("set.phoenix_awakening", pieces, pieceDefs, stack, player, bonuses.toArray());
            
            if (playerId != null) {
                // Overwrites this player's previous entry with the new list and the count used to
                // build it.
                tooltipCache.put(playerId, new TooltipCacheEntry(tooltip, pieces));
            }
            
            return tooltip;
        };
    }

}

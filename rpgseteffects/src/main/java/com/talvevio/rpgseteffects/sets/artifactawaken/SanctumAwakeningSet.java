/*
 * Defines the Sanctum Awakening artifact set. create builds an ArtifactSetBase with three bonuses:
 * ARMOR_BONUS on the f_22284_ attribute at 2 pieces, KNOCKBACK_RESISTANCE_AMOUNT on f_22278_ at 4
 * pieces, and three registry effects at 6 pieces, each tied to its own ArtifactCondition. Every
 * tooltip request goes through getTooltipLines. It counts this set's artifacts in the player's
 * set-equipment inventory and reuses a cached per-player tooltip when that entry is still valid.
 * Otherwise it builds a new tooltip with SetTooltipBuilder and stores it. The static tooltipCache
 * is the only shared state, used by every function getTooltipLines returns.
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
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SanctumAwakeningSet {

    private static final double ARMOR_BONUS = 12.0;
    private static final double KNOCKBACK_RESISTANCE_AMOUNT = 1.0;
    /**
     * The level is counted from 1, and both create and the tooltip subtract one to get the
     * amplifier, so 10 becomes 9.
     */
    private static final int EFFECT_LEVEL = 10;
    
    /**
     * Fixed UUIDs from RpgSetIds give each attribute modifier the same identity every time the set
     * is built.
     */
    private static final UUID ARMOR_UUID = RpgSetIds.SANCTUM_AWAKENING_ARMOR;
    private static final UUID KNOCKBACK_UUID = RpgSetIds.SANCTUM_AWAKENING_KNOCKBACK;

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
         * Both checks must pass. For example, an entry built 300 ms ago for 4 pieces is reused for
         * a count of 4, but it is rebuilt at 700 ms or when the count becomes 5.
         */
        boolean isValid(int currentPieceCount) {
            return System.currentTimeMillis() - timestamp < CACHE_DURATION_MS && pieceCount == currentPieceCount;
        }
    }
    
    /**
     * Keyed by player UUID with weak keys, so an entry can be dropped once its UUID key is no
     * longer strongly referenced elsewhere; a dropped entry only forces a rebuild.
     */
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    /**
     * TooltipCacheEntry reads this before its declaration, which works because a static final long
     * with a constant initializer is a compile-time constant.
     */
    private static final long CACHE_DURATION_MS = 500;

    public static ArtifactSetBase create(Rarity rarity) {
        // EFFECT_LEVEL 10 gives amplifier 9, and all three conditional effects share it.
        int amplifier = EFFECT_LEVEL - 1;

        List<IArtifactSet.PieceAttribute> pieceAttributes = List.of(
            new IArtifactSet.PieceAttribute(2, Attributes.f_22284_, ARMOR_UUID, "sanctum_awakening_armor", ARMOR_BONUS, AttributeModifier.Operation.ADDITION),
            new IArtifactSet.PieceAttribute(4, Attributes.f_22278_, KNOCKBACK_UUID, "sanctum_awakening_knockback_resist", KNOCKBACK_RESISTANCE_AMOUNT, AttributeModifier.Operation.ADDITION)
        );

        // All three effects need 6 pieces and differ only in their ArtifactCondition; each effect
        // is looked up by id at the moment create runs.
        List<IArtifactSet.ConditionalPieceEffect> conditionalEffects = List.of(
            new IArtifactSet.ConditionalPieceEffect(6, IArtifactSet.ArtifactCondition.HAS_SHIELD_EITHER, getEffect("attributecore:bulwark_of_solitude"), amplifier),
            new IArtifactSet.ConditionalPieceEffect(6, IArtifactSet.ArtifactCondition.BLOCKING, getEffect("attributecore:taunt_aura"), amplifier),
            new IArtifactSet.ConditionalPieceEffect(6, IArtifactSet.ArtifactCondition.NO_SHIELD_EITHER, getEffect("attributecore:relentless_assault"), amplifier)
        );

        // The tooltip lambda asks getTooltipLines for a fresh function on every call, which
        // repeats the registry lookups; only the static tooltipCache carries results across these
        // calls.
        return new ArtifactSetBase(
            new Item.Properties().m_41487_(1),
            "sanctum_awakening",
            List.of(),
            pieceAttributes,
            conditionalEffects,
            (stack, player) -> getTooltipLines().apply(stack, player),
            rarity
        );
    }

    /**
     * Looks up an effect by its namespaced id. The tooltip code treats a null result as an
     * unregistered effect and leaves its entry out.
     */
    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }

    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = List.of(ModItems.SANCTUM_AWAKENING_ARTIFACT);
        MobEffect bulwark = getEffect("attributecore:bulwark_of_solitude");
        MobEffect relentless = getEffect("attributecore:relentless_assault");
        MobEffect tauntAura = getEffect("attributecore:taunt_aura");
        int amplifier = EFFECT_LEVEL - 1;

        return (stack, player) -> {
            int count = 0;
            // A null player yields a null id, which skips both the cache lookup and the cache
            // store, so every such call builds a new tooltip.
            UUID playerId = player != null ? player.m_20148_() : null;
            
            // Pieces are counted only when this flag on the player's level is set. Otherwise count
            // stays 0, and the cache check and the builder both see zero pieces.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        // Empty stacks are skipped, and only this set's artifact item is counted,
                        // so other items in the inventory never raise the total.
                        if (!s.m_41619_() && s.m_41720_() == ModItems.SANCTUM_AWAKENING_ARTIFACT.get()) {
                            count++;
                        }
                    }
                }
            }
            
            if (playerId != null) {
                TooltipCacheEntry cached = tooltipCache.get(playerId);
                // A hit returns the same list object that was stored earlier, without rebuilding
                // anything.
                if (cached != null && cached.isValid(count)) {
                    return cached.tooltip;
                }
            }
            
            // Arrays.asList accepts null elements, unlike List.of. The null slots place the three
            // lists at positions 1, 3 and 5, in step with the 2-, 4- and 6-piece thresholds in
            // create. Inside the last list, an unregistered effect is filtered out but its yellow
            // condition header stays.
            List<Object> bonuses = Arrays.asList(
                null,
                List.of(new SetTooltipBuilder.AttributeEntry(Attributes.f_22284_, ARMOR_BONUS, false)),
                null,
                List.of(new SetTooltipBuilder.AttributeEntry(Attributes.f_22278_, KNOCKBACK_RESISTANCE_AMOUNT, true)),
                null,
                Arrays.asList(
                    Component.m_237115_("tooltip.sanctum.condition.bulwark").m_130940_(ChatFormatting.YELLOW), 
                    bulwark != null ? new SetTooltipBuilder.EffectEntry(bulwark, amplifier) : null,
                    Component.m_237115_("tooltip.sanctum.condition.relentless").m_130940_(ChatFormatting.YELLOW), 
                    relentless != null ? new SetTooltipBuilder.EffectEntry(relentless, amplifier) : null,
                    Component.m_237115_("tooltip.sanctum.condition.taunt").m_130940_(ChatFormatting.YELLOW), 
                    tauntAura != null ? new SetTooltipBuilder.EffectEntry(tauntAura, amplifier) : null
                ).stream().filter(Objects::nonNull).toList()
            );
            
            // The current count and the whole bonuses array, null slots included, are passed to
            // the builder.
            List<Component> tooltip = SetTooltipBuilder.buildForShieldSlots("set.sanctum_awakening", count, pieceDefs, stack, player, bonuses.toArray());
            
            if (playerId != null) {
                // Overwrites any older entry for this player and restarts its 500 ms window.
                tooltipCache.put(playerId, new TooltipCacheEntry(tooltip, count));
            }
            
            return tooltip;
        };
    }
}

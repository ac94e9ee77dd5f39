/*
 * Declares the Hexweaver awakening artifact set and the tooltip describing it. create passes
 * ArtifactSetBase one 6-piece effect, two 2- and 4-piece ADDITION modifiers looked up from the
 * attributecore registry, and a callback that calls getTooltipLines anew on every request. The
 * returned function counts Hexweaver artifacts in the player's set equipment inventory. It serves
 * the per-player list in tooltipCache if it is under 500 ms old and built for that count;
 * otherwise it builds the list through SetTooltipBuilder.buildForShieldSlots and caches it.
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

public class HexweaverAwakeningSet {

    /**
     * Added as 0.10 with ADDITION at 2 pieces and shown with the same constant in the tooltip.
     */
    private static final double CRIT_CHANCE_AMOUNT = 0.10D; // 10%
    /**
     * Added as 0.06 with ADDITION at 4 pieces; the tooltip's 4-piece entry reads this constant
     * too.
     */
    private static final double POSITIVE_STEAL_CHANCE_AMOUNT = 0.06D; // 6%
    /**
     * Passed on as 10 - 1 = 9 in both create and the tooltip.
     */
    private static final int HEXDRINKER_LEVEL = 10;

    /**
     * Each modifier takes its UUID from RpgSetIds, so the two bonuses keep distinct, fixed
     * identities across calls to create.
     */
    private static final UUID CRIT_CHANCE_UUID =
            RpgSetIds.HEXWEAVER_AWAKENING_CRIT_CHANCE;
    private static final UUID POSITIVE_STEAL_UUID =
            RpgSetIds.HEXWEAVER_AWAKENING_POSITIVE_STEAL;
    
    // Кэш тултипов по игроку
    private static class TooltipCacheEntry {
        /**
         * Holds one built tooltip per player together with its build time and the count it was
         * built for.
         */
        final List<Component> tooltip;
        final long timestamp;
        final int pieceCount;
        
        TooltipCacheEntry(List<Component> tooltip, int pieceCount) {
            this.tooltip = tooltip;
            this.timestamp = System.currentTimeMillis();
            this.pieceCount = pieceCount;
        }
        
        /**
         * Both conditions must hold. An entry built at t = 2000 for 6 pieces serves t = 2400 for 6
         * pieces. It does not serve t = 2400 for 5 pieces, nor t = 2500 for 6, because 500 is not
         * below 500.
         */
        boolean isValid(int currentPieceCount) {
            return System.currentTimeMillis() - timestamp < CACHE_DURATION_MS &&
                   pieceCount == currentPieceCount;
        }
    }
    
    /**
     * One static map for the class. Being a WeakHashMap, it can lose an entry once nothing else
     * strongly references the UUID key, and a lost entry only forces a rebuild.
     */
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    private static final long CACHE_DURATION_MS = 500L;

    public static ArtifactSetBase create(Rarity rarity) {
        // The thresholds 2, 4 and 6 match the 2-, 4- and 6-piece positions of the bonuses list in
        // getTooltipLines. Changing one without the other makes the tooltip disagree with the set.
        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "hexweaver_awakening",
                List.of(
                        new IArtifactSet.PieceEffect(6, getEffect("attributecore:hexdrinker"), HEXDRINKER_LEVEL - 1, true, true)
                ),
                List.of(
                        new IArtifactSet.PieceAttribute(2, getAttribute("attributecore:crit_chance"),
                                CRIT_CHANCE_UUID,
                                "hexweaver_awakening_crit_chance",
                                CRIT_CHANCE_AMOUNT,
                                AttributeModifier.Operation.ADDITION),
                        new IArtifactSet.PieceAttribute(4, getAttribute("attributecore:positive_effect_steal_chance"),
                                POSITIVE_STEAL_UUID,
                                "hexweaver_awakening_positive_effect_steal_chance",
                                POSITIVE_STEAL_CHANCE_AMOUNT,
                                AttributeModifier.Operation.ADDITION)
                ),
                (stack, player) -> getTooltipLines().apply(stack, player),
                rarity
        );
    }

    /**
     * Resolves an id against the Forge mob effect registry; the tooltip code treats a null answer
     * as a missing effect.
     */
    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }

    private static Attribute getAttribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * The lookups here run once per call, and create's callback calls this on every tooltip
     * request, so they repeat each time; the closure captures their results.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = List.of(ModItems.HEXWEAVER_AWAKENING_ARTIFACT);

        // Получаем атрибуты и эффект из реестров заранее
        final Attribute critChanceAttr = getAttribute("attributecore:crit_chance");
        final Attribute positiveStealAttr = getAttribute("attributecore:positive_effect_steal_chance");
        final MobEffect hexdrinkerEffect = getEffect("attributecore:hexdrinker");

        return (stack, player) -> {
            // Подсчёт
            int pieceCount = 0;
            // With no player there is no cache key, so the tooltip is rebuilt every call and never
            // stored.
            UUID playerId = (player != null) ? player.m_20148_() : null;
            
            // Only when m_9236_().f_46443_ is true does the inventory count happen; in every other
            // case pieceCount stays 0.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    // Each slot holding a stack that fails m_41619_() and whose item is the
                    // Hexweaver artifact adds one, so four such slots give 4.
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.HEXWEAVER_AWAKENING_ARTIFACT.get()) {
                            pieceCount++;
                        }
                    }
                }
            }
            
            // Проверяем кэш
            if (playerId != null) {
                // A hit returns early, before any bonus lists are built, and hands back the cached
                // list whatever stack is asked about.
                TooltipCacheEntry cached = tooltipCache.get(playerId);
                if (cached != null && cached.isValid(pieceCount)) {
                    return cached.tooltip;
                }
            }

            // Генерируем и кэшируем
            List<Object> bonuses = Arrays.asList(
                    null, // 1 предмет
                    Arrays.asList(critChanceAttr != null ? new SetTooltipBuilder.AttributeEntry(critChanceAttr, CRIT_CHANCE_AMOUNT, true) : null)
                            .stream().filter(Objects::nonNull).toList(), // 2 предмета
                    null, // 3 предмета
                    Arrays.asList(positiveStealAttr != null ? new SetTooltipBuilder.AttributeEntry(positiveStealAttr, POSITIVE_STEAL_CHANCE_AMOUNT, true) : null)
                            .stream().filter(Objects::nonNull).toList(), // 4 предмета
                    null, // 5 предметов
                    Arrays.asList(hexdrinkerEffect != null ? new SetTooltipBuilder.EffectEntry(hexdrinkerEffect, HEXDRINKER_LEVEL - 1) : null)
                            .stream().filter(Objects::nonNull).toList() // 6 предметов
            );

            // bonuses.toArray() gives six positions for 1 to 6 pieces, with null at 1, 3 and 5.
            // Each filled position is an empty list when its registry lookup returned null and a
            // one-entry list otherwise; the outer Arrays.asList allows the nulls that List.of
            // would reject.
            List<Component> tooltip = SetTooltipBuilder.buildForShieldSlots(
                    "set.hexweaver_awakening",
                    pieceCount,
                    pieceDefs,
                    stack,
                    player,
                    bonuses.toArray()
            );
            
            // Кэшируем результат
            if (playerId != null) {
                // Overwrites any older entry for this player, restarting the 500 ms window from
                // this build.
                tooltipCache.put(playerId, new TooltipCacheEntry(tooltip, pieceCount));
            }
            
            return tooltip;
        };
    }
}

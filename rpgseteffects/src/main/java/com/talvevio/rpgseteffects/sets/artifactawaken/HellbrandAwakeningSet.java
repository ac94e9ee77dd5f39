/*
 * Declares the Hellbrand awakening artifact set and its tooltip. The set has two ADDITION
 * modifiers from the attributecore registry, at 2 and 4 pieces, and one effect at 6 pieces. create
 * resolves those registry entries and passes them, with a tooltip callback, into ArtifactSetBase.
 * getTooltipLines returns a function that counts equipped artifacts. It reuses a per-player
 * tooltip from the static cache while that tooltip is younger than 500 ms and was built for the
 * same count; otherwise it builds a new list and caches it.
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

public class HellbrandAwakeningSet {

    /**
     * Added with ADDITION at 2 pieces; the tooltip entry for 2 pieces shows this same constant, so
     * the applied and shown values cannot drift apart.
     */
    private static final double CRIT_CHANCE_AMOUNT = 0.20D;
    private static final double CRIT_DAMAGE_AMOUNT = 1.0D;
    /**
     * Handed on as 10 - 1 = 9, both in create and in the 6-piece tooltip entry.
     */
    private static final int COMBO_STRIKE_LEVEL = 10;

    private static final UUID CRIT_CHANCE_UUID = RpgSetIds.HELLBRAND_AWAKENING_CRIT_CHANCE;
    private static final UUID CRIT_DAMAGE_UUID = RpgSetIds.HELLBRAND_AWAKENING_CRIT_DAMAGE;
    
    // Кэш тултипов по игроку
    private static class TooltipCacheEntry {
        /**
         * The cached list is the very object returned to later hits, so every caller within the
         * window shares one list.
         */
        final List<Component> tooltip;
        final long timestamp;
        final int pieceCount;
        
        TooltipCacheEntry(List<Component> tooltip, int pieceCount) {
            this.tooltip = tooltip;
            // Taken when the entry is built, right before it is stored, so the 500 ms age counts
            // from the build.
            this.timestamp = System.currentTimeMillis();
            this.pieceCount = pieceCount;
        }
        
        /**
         * Valid while under 500 ms old and for the same count. Built at t = 0 for 4 pieces, it
         * answers a request at t = 300 for 4 pieces. A request at t = 300 for 5 pieces, or at t =
         * 600 for 4, rebuilds.
         */
        boolean isValid(int currentPieceCount) {
            return System.currentTimeMillis() - timestamp < CACHE_DURATION_MS &&
                   pieceCount == currentPieceCount;
        }
    }
    
    /**
     * Keyed by player UUID only, so one entry per player covers every Hellbrand stack that player
     * looks at.
     */
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    private static final long CACHE_DURATION_MS = 500L;

    public static ArtifactSetBase create(Rarity rarity) {
        List<IArtifactSet.PieceEffect> pieceEffects = List.of(
                new IArtifactSet.PieceEffect(6, getEffect("attributecore:combo_strike"), COMBO_STRIKE_LEVEL - 1,
                        true, true)
        );

        // The thresholds 2 and 4 line up with the 2- and 4-piece positions of the bonuses list in
        // getTooltipLines, so changing one means moving the matching tooltip entry too.
        List<IArtifactSet.PieceAttribute> pieceAttributes = List.of(
                new IArtifactSet.PieceAttribute(2, getAttribute("attributecore:crit_chance"),
                        CRIT_CHANCE_UUID, "hellbrand_awakening_crit_chance",
                        CRIT_CHANCE_AMOUNT, AttributeModifier.Operation.ADDITION),
                new IArtifactSet.PieceAttribute(4, getAttribute("attributecore:critical_damage"),
                        CRIT_DAMAGE_UUID, "hellbrand_awakening_crit_damage",
                        CRIT_DAMAGE_AMOUNT, AttributeModifier.Operation.ADDITION)
        );

        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "hellbrand_awakening",
                pieceEffects,
                pieceAttributes,
                (stack, player) -> getTooltipLines().apply(stack, player),
                rarity
        );
    }

    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }

    private static Attribute getAttribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
    }

    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = List.of(ModItems.HELLBRAND_AWAKENING_ARTIFACT);

        // Получаем атрибуты и эффект из реестров заранее
        final Attribute critChance = getAttribute("attributecore:crit_chance");
        // A null result is tolerated here, because the bonus lists below drop the entry rather
        // than pass null on.
        final Attribute critDamage = getAttribute("attributecore:critical_damage");
        final MobEffect comboStrike = getEffect("attributecore:combo_strike");

        return (stack, player) -> {
            // Подсчёт
            int pieceCount = 0;
            // A null player leaves playerId null, which skips both the cache read and the cache
            // write.
            UUID playerId = (player != null) ? player.m_20148_() : null;
            
            // The count comes from SetEquipmentData only when m_9236_().f_46443_ is true;
            // otherwise the tooltip is built for 0 pieces.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    // Walks all m_6643_() slots and counts each stack whose item is the Hellbrand
                    // artifact, one per slot.
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.HELLBRAND_AWAKENING_ARTIFACT.get()) {
                            pieceCount++;
                        }
                    }
                }
            }
            
            // Проверяем кэш
            if (playerId != null) {
                TooltipCacheEntry cached = tooltipCache.get(playerId);
                if (cached != null && cached.isValid(pieceCount)) {
                    return cached.tooltip;
                }
            }

            // Генерируем и кэшируем
            List<Object> bonuses = Arrays.asList(
                    null, // 1 предмет
                    Arrays.asList(critChance != null ? new SetTooltipBuilder.AttributeEntry(critChance, CRIT_CHANCE_AMOUNT, true) : null)
                            .stream().filter(Objects::nonNull).toList(), // 2 предмета
                    null, // 3 предмета
                    Arrays.asList(critDamage != null ? new SetTooltipBuilder.AttributeEntry(critDamage, CRIT_DAMAGE_AMOUNT, true) : null)
                            .stream().filter(Objects::nonNull).toList(), // 4 предмета
                    null, // 5 предметов
                    Arrays.asList(comboStrike != null ? new SetTooltipBuilder.EffectEntry(comboStrike, COMBO_STRIKE_LEVEL - 1) : null)
                            .stream().filter(Objects::nonNull).toList() // 6 предметов
            );

            // The six bonus positions map to 1 through 6 pieces. If combo_strike is not
            // registered, position 6 becomes an empty list rather than null, while positions 1, 3
            // and 5 are null on purpose, which is why Arrays.asList is used instead of List.of.
            List<Component> tooltip = SetTooltipBuilder.buildForShieldSlots(
                    "set.hellbrand_awakening",
                    pieceCount,
                    pieceDefs,
                    stack,
                    player,
                    bonuses.toArray()
            );
            
            // Кэшируем результат
            if (playerId != null) {
                // Stores the new list with the count it was built for, replacing any earlier entry
                // for this player.
                tooltipCache.put(playerId, new TooltipCacheEntry(tooltip, pieceCount));
            }
            
            return tooltip;
        };
    }
}

/*
 * Gives a player crit bonuses based on how many Hellbrand Awakening artifacts sit in their
 * set-equipment inventory, and builds the matching tooltip. On every TICK check, onConditionCheck
 * counts pieces with getPieceCount and strips both attribute modifiers. It then re-adds crit
 * chance at 2+ pieces and crit damage at 4+, and grants or revokes the Combo Strike seal at the
 * 6-piece mark. Attributes and the effect are looked up by registry name on each use, and each
 * step is skipped when a lookup returns null.
 */
package com.talvevio.rpgseteffects.sets;

import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.system.EffectManager;
import com.talvevio.rpgseteffects.system.SetRegistry;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentData;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentInventory;
import com.talvevio.rpgseteffects.util.ConditionalEffectSet;
import com.talvevio.rpgseteffects.util.RPGAttributeHelper;
import com.talvevio.rpgseteffects.util.RpgSetIds;
import com.talvevio.rpgseteffects.util.SetTooltipBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Hellbrand Awakening Set Effects
 * 
 * Equipment Slots: Shield slots only
 * Adds 20% crit chance and 100% crit damage
 * 
 * Progressive Effects:
 * - 2/6 pieces: +20% crit chance
 * - 4/6 pieces: +100% crit damage
 * - 6/6 pieces: Combo Strike V (removed if any piece unequipped)
 */
public class HellbrandAwakeningSet implements ConditionalEffectSet {
    
    // Effect values
    private static final double CRIT_CHANCE_AMOUNT = 0.20; // 20% crit chance
    /**
     * Applied with ADDITION, so this is a flat +1.0 on the crit damage attribute; a value of 0.5
     * would become 1.5 before any multiply modifiers.
     */
    private static final double CRIT_DAMAGE_AMOUNT = 1.0;  // 100% crit damage
    
    // UUIDs for attribute modifiers
    private static final UUID HELLBRAND_AWAKENING_CRIT_CHANCE_UUID = RpgSetIds.HELLBRAND_AWAKENING_CRIT_CHANCE;
    /**
     * clearAllEffects removes the modifier added on the previous check by matching these same
     * UUIDs.
     */
    private static final UUID HELLBRAND_AWAKENING_CRIT_DAMAGE_UUID = RpgSetIds.HELLBRAND_AWAKENING_CRIT_DAMAGE;
    
    // Seal key and level for Combo Strike
    private static final String SEAL_COMBO_STRIKE = "hellbrand_awakening_combo_strike";
    /**
     * Kept as the displayed level; grantSeal and the tooltip EffectEntry are both passed
     * COMBO_STRIKE_LEVEL - 1 (4), so the two stay in step.
     */
    private static final int COMBO_STRIKE_LEVEL = 5;
    
    /**
     * Callers treat a null result as "not registered" and skip their step.
     */
    private static MobEffect getComboStrikeEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("attributecore", "combo_strike"));
    }
    
    private static Attribute getCritChanceAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "crit_chance"));
    }
    
    private static Attribute getCritDamageAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "critical_damage"));
    }
    
    /**
     * One piece already makes the set active, even though no bonus starts below two.
     */
    @Override
    public boolean isActiveFor(ServerPlayer player) {
        // Active while at least one piece is equipped
        return getPieceCount(player) > 0;
    }
    
    @Override
    public void onConditionCheck(ServerPlayer player) {
        // Clearing before re-applying makes the bonuses follow the current count: at 5 pieces both
        // modifiers come back and Combo Strike is revoked, while dropping to 3 leaves only crit
        // chance.
        int pieceCount = getPieceCount(player);
        
        // Clear all our effects first
        clearAllEffects(player);
        
        // Apply effects based on piece count
        if (pieceCount >= 2) {
            applyCritChance(player);
        }
        
        if (pieceCount >= 4) {
            applyCritDamage(player);               // 4+ pieces - crit damage
        }
        
        // clearAllEffects never touches Combo Strike, so this else branch is what takes it away;
        // it runs on every check below six pieces, whether or not the seal was ever granted.
        if (pieceCount >= 6) {
            applyComboStrike(player);              // 6/6 only
        } else {
            removeComboStrike(player);             // <6 pieces - remove Combo Strike
        }
    }
    
    @Override
    public Set<ConditionType> getWatchedConditions() {
        // Watch tick events
        return EnumSet.of(ConditionType.TICK);
    }
    
    // Effect application methods
    private void applyCritChance(ServerPlayer player) {
        Attribute critChance = getCritChanceAttribute();
        if (critChance != null) {
            RPGAttributeHelper.applyPlayerModifier(
                player,
                critChance,
                HELLBRAND_AWAKENING_CRIT_CHANCE_UUID,
                CRIT_CHANCE_AMOUNT,
                "hellbrand_awakening_crit_chance",
                AttributeModifier.Operation.ADDITION
            );
        }
    }
    
    private void applyCritDamage(ServerPlayer player) {
        Attribute critDamage = getCritDamageAttribute();
        if (critDamage != null) {
            RPGAttributeHelper.applyPlayerModifier(
                player,
                critDamage,
                HELLBRAND_AWAKENING_CRIT_DAMAGE_UUID,
                CRIT_DAMAGE_AMOUNT,
                "hellbrand_awakening_crit_damage",
                AttributeModifier.Operation.ADDITION
            );
        }
    }
    
    private void applyComboStrike(ServerPlayer player) {
        var comboStrike = getComboStrikeEffect();
        if (comboStrike != null) {
            EffectManager.grantSeal(player, comboStrike, COMBO_STRIKE_LEVEL - 1, SEAL_COMBO_STRIKE);
        }
    }
    
    private void removeComboStrike(ServerPlayer player) {
        var comboStrike = getComboStrikeEffect();
        if (comboStrike != null) {
            EffectManager.revokeSeal(player, comboStrike, SEAL_COMBO_STRIKE);
        }
    }
    
    private void clearAllEffects(ServerPlayer player) {
        Attribute critChance = getCritChanceAttribute();
        Attribute critDamage = getCritDamageAttribute();
        
        if (critChance != null) {
            RPGAttributeHelper.removePlayerModifier(player, critChance, HELLBRAND_AWAKENING_CRIT_CHANCE_UUID);
        }
        if (critDamage != null) {
            RPGAttributeHelper.removePlayerModifier(player, critDamage, HELLBRAND_AWAKENING_CRIT_DAMAGE_UUID);
        }
    }
    
    /**
     * Counts slots whose stack fails m_41619_() and whose m_41720_() is the very artifact instance
     * (compared with ==); with no SetEquipmentInventory the count is zero.
     */
    private static int getPieceCount(ServerPlayer player) {
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        if (inv == null) return 0;
        
        int count = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() == ModItems.HELLBRAND_AWAKENING_ARTIFACT.get()) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * The lookups run once, when this method is called, and the lambda keeps their results, so a
     * null captured here stays null in every tooltip it builds.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        pieceDefs.add(ModItems.HELLBRAND_AWAKENING_ARTIFACT);
        Attribute critChance = getCritChanceAttribute();
        Attribute critDamage = getCritDamageAttribute();
        var comboStrike = getComboStrikeEffect();
        
        return (stack, player) -> {
            int count = 0;
            // Pieces are counted only when a player is given and m_9236_().f_46443_ is true;
            // otherwise the tooltip is built with a count of 0.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.HELLBRAND_AWAKENING_ARTIFACT.get()) {
                            count++;
                        }
                    }
                }
            }
            
            // There are six positions, with bonus lists at 1, 3 and 5 in the order of the 2-, 4-
            // and 6-piece tiers and null elsewhere. Each list has one entry, or is empty when its
            // lookup was null, since the filter drops it.
            List<Object> bonuses = Arrays.asList(
                null,
                Arrays.asList(critChance != null ? new SetTooltipBuilder.AttributeEntry(critChance, CRIT_CHANCE_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(),
                null,
                Arrays.asList(critDamage != null ? new SetTooltipBuilder.AttributeEntry(critDamage, CRIT_DAMAGE_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(),
                null,
                Arrays.asList(comboStrike != null ? new SetTooltipBuilder.EffectEntry(comboStrike, COMBO_STRIKE_LEVEL - 1) : null).stream().filter(Objects::nonNull).toList()
            );
            
            return SetTooltipBuilder.buildForShieldSlots("set.hellbrand_awakening", count, pieceDefs, stack, player, bonuses.toArray());
        };
    }
    
    static {
        // Runs once, when the class is initialized, so the set is registered only after something
        // first uses HellbrandAwakeningSet, such as a call to getTooltipLines.
        SetRegistry.register(new HellbrandAwakeningSet());
    }
}

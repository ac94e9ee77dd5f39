/*
 * Grants Phoenix set bonuses according to how many Phoenix artifacts occupy the player's
 * set-equipment inventory, and builds the tooltip describing them. Each onConditionCheck counts
 * pieces, removes the Magic Find and melee damage modifiers, and re-adds Magic Find (ADDITION) at
 * two or more pieces and melee damage (MULTIPLY_BASE) at four or more. At six or more pieces it
 * grants the Guardian Angel seal at level V, revoking that seal otherwise. getTooltipLines
 * captures the lookups once and returns a function that recounts pieces and hands tier lists to
 * SetTooltipBuilder.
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
import java.util.stream.Stream;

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
 * Phoenix Set - Conditional effects based on piece count
 * 
 * Effects:
 * - 2pc: +100 Magic Find
 * - 4pc: +10% Melee Damage (multiply base)
 * - 6pc: Guardian Angel
 * 
 * Uses ConditionalEffectSet for clean piece counting and effect management.
 * Guardian Angel is a seal effect managed through EffectManager.
 */
public class PhoenixSet implements ConditionalEffectSet {
    
    // 2pc bonus - Magic Find
    private static final double MAGIC_FIND_AMOUNT = 100.0;
    
    // 4pc bonus - Melee Damage Percent (10% = 0.1 multiply)
    private static final double MELEE_DAMAGE_PERCENT_AMOUNT = 0.1;
    
    // UUIDs for attribute modifiers (must be unique and consistent)
    private static final UUID PHOENIX_MAGIC_FIND_UUID = RpgSetIds.PHOENIX_MAGIC_FIND;
    /**
     * Each UUID must equal the one used when applying its modifier, because clearAllEffects
     * removes by UUID alone.
     */
    private static final UUID PHOENIX_MELEE_DAMAGE_UUID = RpgSetIds.PHOENIX_MELEE_DAMAGE;
    
    // Seal identifier for 6pc guardian angel effect
    private static final String SEAL_GUARDIAN_ANGEL = "phoenix_guardian_angel";
    
    // 6pc bonus - Guardian Angel effect level
    private static final int GUARDIAN_ANGEL_LEVEL = 5; // Level V (passed 0-indexed)
    
    static {
        // Auto-register with the set registry
        SetRegistry.register(new PhoenixSet());
    }
    
    /**
     * Fresh registry lookup on each call; callers skip granting or revoking when it yields null.
     */
    private static MobEffect getGuardianAngelEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(
            new ResourceLocation("attributecore", "guardian_angel")
        );
    }
    
    /**
     * A null result skips the 2-piece bonus in both apply and clear.
     */
    private static Attribute getMagicFindAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(
            new ResourceLocation("attributecore", "magic_find")
        );
    }
    
    /**
     * A null result skips the 4-piece bonus in both apply and clear.
     */
    private static Attribute getMeleeDamagePercentAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(
            new ResourceLocation("attributecore", "melee_damage_percent")
        );
    }
    
    @Override
    public boolean isActiveFor(ServerPlayer player) {
        // Active from one piece, though the lowest tier needs two.
        return getPieceCount(player) > 0;
    }
    
    @Override
    public void onConditionCheck(ServerPlayer player) {
        int pieceCount = getPieceCount(player);
        // Clearing before re-applying ties the modifiers to the current count: with 3 pieces after
        // having 4, both are removed and only Magic Find comes back.
        clearAllEffects(player);
        
        if (pieceCount >= 2) {
            applyMagicFind(player);
        }
        
        if (pieceCount >= 4) {
            applyMeleeDamage(player);
        }
        
        // The seal lies outside clearAllEffects, so it is revoked here explicitly on every check
        // with fewer than six pieces.
        if (pieceCount >= 6) {
            applyGuardianAngel(player);
        } else {
            removeGuardianAngel(player);
        }
    }
    
    @Override
    public Set<ConditionType> getWatchedConditions() {
        // Only TICK is watched.
        return EnumSet.of(ConditionType.TICK);
    }
    
    private void applyMagicFind(ServerPlayer player) {
        Attribute attr = getMagicFindAttribute();
        if (attr != null) {
            // Flat +100 with ADDITION under the Magic Find UUID.
            RPGAttributeHelper.applyPlayerModifier(
                player,
                attr,
                PHOENIX_MAGIC_FIND_UUID,
                MAGIC_FIND_AMOUNT,
                "phoenix_magic_find",
                AttributeModifier.Operation.ADDITION
            );
        }
    }
    
    private void applyMeleeDamage(ServerPlayer player) {
        Attribute attr = getMeleeDamagePercentAttribute();
        if (attr != null) {
            // MULTIPLY_BASE adds amount times the base value to the attribute instead of adding
            // 0.1 directly; with a base of 2.0 this contributes 0.2.
            RPGAttributeHelper.applyPlayerModifier(
                player,
                attr,
                PHOENIX_MELEE_DAMAGE_UUID,
                MELEE_DAMAGE_PERCENT_AMOUNT,
                "phoenix_melee_damage_percent",
                AttributeModifier.Operation.MULTIPLY_BASE
            );
        }
    }
    
    private void applyGuardianAngel(ServerPlayer player) {
        MobEffect guardianAngel = getGuardianAngelEffect();
        if (guardianAngel != null) {
            // GUARDIAN_ANGEL_LEVEL is 5, so 5 - 1 = 4 is passed as the zero-based amplifier for
            // level V.
            EffectManager.grantSeal(player, guardianAngel, GUARDIAN_ANGEL_LEVEL - 1, SEAL_GUARDIAN_ANGEL);
        }
    }
    
    private void removeGuardianAngel(ServerPlayer player) {
        MobEffect guardianAngel = getGuardianAngelEffect();
        if (guardianAngel != null) {
            // Uses the seal name "phoenix_guardian_angel", which is distinct from the Phoenix
            // Awakening seal name for the same effect.
            EffectManager.revokeSeal(player, guardianAngel, SEAL_GUARDIAN_ANGEL);
        }
    }
    
    /**
     * Removes only the two modifiers; the Guardian Angel seal is managed in onConditionCheck.
     */
    private void clearAllEffects(ServerPlayer player) {
        Attribute magicFindAttr = getMagicFindAttribute();
        Attribute meleeDamageAttr = getMeleeDamagePercentAttribute();
        
        if (magicFindAttr != null) {
            RPGAttributeHelper.removePlayerModifier(player, magicFindAttr, PHOENIX_MAGIC_FIND_UUID);
        }
        
        if (meleeDamageAttr != null) {
            RPGAttributeHelper.removePlayerModifier(player, meleeDamageAttr, PHOENIX_MELEE_DAMAGE_UUID);
        }
    }
    
    /**
     * A null inventory counts as 0; each slot whose stack fails the m_41619_ check and whose
     * m_41720_ is the same instance as the registered Phoenix artifact adds one.
     */
    private static int getPieceCount(ServerPlayer player) {
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        if (inv == null) return 0;
        
        int count = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() == ModItems.PHOENIX_ARTIFACT.get()) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * The captured values are fixed when this method runs; only the piece count and the hovered
     * stack vary between calls of the returned function.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // Capture RegistryObjects in closure - they're resolved at call time, not registration time
        final List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        pieceDefs.add(ModItems.PHOENIX_ARTIFACT);
        
        // Look up attributes/effects once, when the tooltip function is built
        final Attribute magicFindAttr = getMagicFindAttribute();
        final Attribute meleeDamageAttr = getMeleeDamagePercentAttribute();
        // A null captured here leaves its tier list empty on every later call.
        final MobEffect guardianAngelEff = getGuardianAngelEffect();
        
        return (hoveredStack, player) -> {
            int pieceCount = 0;
            // Pieces are counted only for a non-null player whose m_9236_().f_46443_ is true;
            // otherwise the tooltip is built with pieceCount 0.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.PHOENIX_ARTIFACT.get()) {
                            pieceCount++;
                        }
                    }
                }
            }
            
            // 2pc bonus: Magic Find
            List<Object> bonus2Pieces = Stream.<Object>of(
                magicFindAttr != null ? new SetTooltipBuilder.AttributeEntry(magicFindAttr, MAGIC_FIND_AMOUNT, false) : null
            ).filter(Objects::nonNull).toList();
            
            // 4pc bonus: Melee Damage Percent
            List<Object> bonus4Pieces = Stream.<Object>of(
                meleeDamageAttr != null ? new SetTooltipBuilder.AttributeEntry(meleeDamageAttr, MELEE_DAMAGE_PERCENT_AMOUNT, true) : null
            ).filter(Objects::nonNull).toList();
            
            // 6pc bonus: Guardian Angel
            List<Object> bonus6Pieces = Stream.<Object>of(
                guardianAngelEff != null ? new SetTooltipBuilder.EffectEntry(guardianAngelEff, GUARDIAN_ANGEL_LEVEL - 1) : null
            ).filter(Objects::nonNull).toList();
            
            // Index n-1 holds the n-piece tier: 1 for two pieces, 3 for four and 5 for six, with
            // nulls for counts one, three and five.
            List<Object> allBonuses = Arrays.asList(
                null,           // Index 0 (no bonus)
                bonus2Pieces,   // Index 1
                null,           // Index 2
                bonus4Pieces,   // Index 3
                null,           // Index 4
                bonus6Pieces    // Index 5
            );
            
            // The six array slots, nulls included, are passed as the trailing arguments together
            // with the single-entry pieceDefs list.
            return SetTooltipBuilder.buildForShieldSlots(
                "set.phoenix",
                pieceCount,
                pieceDefs,
                hoveredStack,
                player,
                allBonuses.toArray()
            );
        };
    }
}

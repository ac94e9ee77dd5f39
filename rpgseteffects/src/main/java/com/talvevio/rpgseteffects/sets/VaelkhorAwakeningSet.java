/*
 * Gives players bonuses for wearing Vael'khor Awakening artifacts in the set equipment inventory:
 * thorns at two pieces, critical damage at four, and a thorns power seal at six. One instance
 * registers with SetRegistry when the class loads and is polled via TICK. Each onConditionCheck
 * counts the pieces, removes both attribute modifiers through clearAllEffects, then re-adds those
 * the count reaches. The seal is handled separately: it is granted at six or more and revoked
 * below that. getTooltipLines describes the same tiers from the same constants.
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
 * Vael'khor - Awakening Variant Set Effect System
 * 
 * 2pc Bonus: <span style="color: rgb(128,128,128);">+60 Thorns</span>
 * 4pc Bonus: <span style="color: rgb(128,128,128);">+0.8 Critical Damage</span>
 * 6pc Bonus: <span style="color: rgb(128,128,128);">Thorns Power X</span>
 */
public class VaelkhorAwakeningSet implements ConditionalEffectSet {
    
    /**
     * Flat amount added with ADDITION at two pieces; the tooltip shows it with its third argument
     * set to false, unlike the critical damage entry.
     */
    private static final double THORNS_AMOUNT = 60.0;
    private static final double CRITICAL_DAMAGE_AMOUNT = 0.8;

    // Stable UUIDs for modifiers (never change)
    private static final UUID VAELKHOR_AWAKENING_THORNS_UUID = RpgSetIds.VAELKHOR_AWAKENING_THORNS_UUID;
    /**
     * Modifiers are removed by these ids on every check, so they must stay fixed for the previous
     * check's modifier to be found.
     */
    private static final UUID VAELKHOR_AWAKENING_CRITICAL_DAMAGE_UUID = RpgSetIds.VAELKHOR_AWAKENING_CRITICAL_DAMAGE_UUID;

    // Seal ID for rank 10 effect
    private static final String SEAL_THORNS_POWER = "vaelkhor_awakening_thorns_power";
    /**
     * Rank shown to players; grantSeal and the tooltip both receive it minus one, 9.
     */
    private static final int THORNS_POWER_LEVEL = 10;

    /**
     * Each call queries the registry; a null result makes the grant, revoke and tooltip steps skip
     * the effect.
     */
    private static MobEffect getThornsPowerEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("attributecore", "thorns_power"));
    }

    private static Attribute getThornsAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "thorns"));
    }

    private static Attribute getCriticalDamageAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "critical_damage"));
    }

    static {
        // Register this set when the class is loaded
        SetRegistry.register(new VaelkhorAwakeningSet());
    }

    /**
     * Active with one piece, though the first bonus needs two.
     */
    @Override
    public boolean isActiveFor(ServerPlayer player) {
        // This set is active if the player has any pieces
        return getPieceCount(player) > 0;
    }
    
    /**
     * The clear must come before the apply calls: each apply only adds, so without it a dropped
     * threshold would keep its modifier.
     */
    @Override
    public void onConditionCheck(ServerPlayer player) {
        // Get current equipped piece count
        int count = getPieceCount(player);

        // Always clear all set-based effects first to ensure clean state
        clearAllEffects(player);

        // Apply effects based on piece count thresholds
        if (count >= 2) {
            // At six pieces all three tiers apply at once, because the thresholds are independent
            // ifs.
            applyThorns(player);
        }
        if (count >= 4) {
            applyCriticalDamage(player);
        }
        if (count >= 6) {
            applyThornsPower(player);
        } else {
            // clearAllEffects does not touch the seal, so this branch is what removes it once the
            // count falls below six.
            removeThornsPower(player);
        }
    }
    
    @Override
    public Set<ConditionType> getWatchedConditions() {
        // Watch only for periodic equipment checks. This handles both equipping and unequipping.
        return EnumSet.of(ConditionType.TICK);
    }

    /**
     * Adds the thorns modifier without removing any earlier one first, so it relies on
     * clearAllEffects having run before it.
     */
    private void applyThorns(ServerPlayer player) {
        Attribute thorns = getThornsAttribute();
        if (thorns != null) {
            RPGAttributeHelper.applyPlayerModifier(player, thorns, VAELKHOR_AWAKENING_THORNS_UUID,
                THORNS_AMOUNT, "vaelkhor_awakening_thorns", AttributeModifier.Operation.ADDITION);
        }
    }

    /**
     * Like applyThorns, this only adds, and depends on the earlier clear.
     */
    private void applyCriticalDamage(ServerPlayer player) {
        Attribute critDamage = getCriticalDamageAttribute();
        if (critDamage != null) {
            RPGAttributeHelper.applyPlayerModifier(player, critDamage, VAELKHOR_AWAKENING_CRITICAL_DAMAGE_UUID,
                CRITICAL_DAMAGE_AMOUNT, "vaelkhor_awakening_critical_damage", AttributeModifier.Operation.ADDITION);
        }
    }

    private void applyThornsPower(ServerPlayer player) {
        MobEffect thornsPower = getThornsPowerEffect();
        if (thornsPower != null) {
            // Passes 9 for level 10.
            EffectManager.grantSeal(player, thornsPower, THORNS_POWER_LEVEL - 1, SEAL_THORNS_POWER);
            // Silent application - no spam logging
        }
    }

    private void removeThornsPower(ServerPlayer player) {
        MobEffect thornsPower = getThornsPowerEffect();
        if (thornsPower != null) {
            EffectManager.revokeSeal(player, thornsPower, SEAL_THORNS_POWER);
            // Silent removal - effect disappears when piece count drops below 6
        }
    }

    /**
     * Removes only the two attribute modifiers; the seal is left to removeThornsPower. A missing
     * attribute skips its removal.
     */
    private void clearAllEffects(ServerPlayer player) {
        Attribute thorns = getThornsAttribute();
        Attribute critDamage = getCriticalDamageAttribute();

        if (thorns != null) {
            RPGAttributeHelper.removePlayerModifier(player, thorns, VAELKHOR_AWAKENING_THORNS_UUID);
        }
        if (critDamage != null) {
            RPGAttributeHelper.removePlayerModifier(player, critDamage, VAELKHOR_AWAKENING_CRITICAL_DAMAGE_UUID);
        }
    }

    // Counts equipped set pieces in the set equipment inventory
    private static int getPieceCount(ServerPlayer player) {
        // A null inventory gives 0, so the set is inactive and every modifier is cleared on the
        // next check.
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        if (inv == null) return 0;
        
        int count = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            // Slots are counted separately, and only stacks that pass the m_41619_ check and whose
            // m_41720_ is the awakening artifact count.
            if (!s.m_41619_() && s.m_41720_() == ModItems.VAELKHOR_AWAKENING_ARTIFACT.get()) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Build tooltip for Vael'khor - Awakening Variant set effects
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // A single item type fills every slot of this set.
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        pieceDefs.add(ModItems.VAELKHOR_AWAKENING_ARTIFACT);

        // Resolved once, when the tooltip function is created; the lambda captures these results.
        Attribute thorns = getThornsAttribute();
        Attribute critDamage = getCriticalDamageAttribute();
        MobEffect thornsPower = getThornsPowerEffect();

        return (stack, player) -> {
            int count = 0;
            // Pieces are counted only when the player is non-null and player.m_9236_().f_46443_ is
            // true; otherwise the tooltip shows 0 pieces.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.VAELKHOR_AWAKENING_ARTIFACT.get()) {
                            count++;
                        }
                    }
                }
            }

            // Build bonuses array: null for 1pc, then 2pc, 3pc, 4pc, 5pc, 6pc
            List<Object> bonuses = Arrays.asList(
                null, // 1pc - no bonus
                Arrays.asList(thorns != null ? new SetTooltipBuilder.AttributeEntry(thorns, THORNS_AMOUNT, false) : null).stream().filter(Objects::nonNull).toList(), // 2pc bonuses
                null, // 3pc - no bonus
                Arrays.asList(critDamage != null ? new SetTooltipBuilder.AttributeEntry(critDamage, CRITICAL_DAMAGE_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(), // 4pc bonuses
                null, // 5pc - no bonus
                Arrays.asList(thornsPower != null ? new SetTooltipBuilder.EffectEntry(thornsPower, THORNS_POWER_LEVEL - 1) : null).stream().filter(Objects::nonNull).toList() // 6pc bonuses
            );

            // Each bonus list is built by wrapping one possibly-null entry and filtering it out,
            // so a missing attribute or effect gives an empty, unmodifiable list. Index n of the
            // array holds the bonus for n + 1 pieces.
            return SetTooltipBuilder.buildForShieldSlots("set.vaelkhor_awakening", count, pieceDefs, stack, player, bonuses.toArray());
        };
    }
}

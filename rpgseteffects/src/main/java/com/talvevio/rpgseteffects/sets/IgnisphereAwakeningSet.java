/*
 * Grants tiered bonuses to a server player based on how many Ignisphere Awakening artifacts sit in
 * the player's set equipment inventory, and builds the matching tooltip. Each condition check
 * counts the pieces and strips both attribute modifiers by their fixed UUIDs. It then re-adds crit
 * chance at two or more pieces and the Attributes.f_22283_ multiplier at four or more. Inferno is
 * granted through EffectManager under SEAL_ID at six and revoked below six. The tooltip function
 * looks up its attribute and effect once and recounts equipped pieces on each call.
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
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Ignisphere Awakening Set Bonus Handler
 * 
 * Provides automatic crit chance, attack speed, and inferno effect bonuses:
 * - 2 pieces: +10% Critical Chance
 * - 4 pieces: +20% Attack Speed
 * - 6 pieces: Permanent Inferno IV effect
 */
public class IgnisphereAwakeningSet implements ConditionalEffectSet {

    // Attribute modifier amounts
    private static final double CRIT_CHANCE_AMOUNT = 0.10;   // +10%
    /**
     * Applied with MULTIPLY_TOTAL, so 0.20 scales the final value by 1.20 and a total of 4.0
     * becomes 4.8. The crit amount uses ADDITION instead, so 0.10 raises a value of 0.05 to 0.15.
     */
    private static final double ATTACK_SPEED_AMOUNT = 0.20;  // +20%

    // Centralized UUIDs for attribute modifiers (from RpgSetIds)
    private static final UUID IGNISPHERE_AWAKENING_CRIT_UUID = RpgSetIds.IGNISPHERE_AWAKENING_CRIT;
    /**
     * Apply and remove calls pass the same UUID, which is how clearAllEffects finds a modifier
     * added on an earlier check.
     */
    private static final UUID IGNISPHERE_AWAKENING_AS_UUID = RpgSetIds.IGNISPHERE_AWAKENING_ATTACK_SPEED;

    // Seal reference for tracking
    private static final String SEAL_ID = "ignisphere_awakening_set";

    // Inferno effect tier
    private static final int INFERNO_LEVEL = 4;  // Inferno IV

    // Auto-register on class load
    static {
        // Runs when the JVM initializes this class, so the set is registered only once something
        // first touches IgnisphereAwakeningSet.
        SetRegistry.register(new IgnisphereAwakeningSet());
    }

    /**
     * Get the Inferno mob effect via registry lookup
     */
    private static MobEffect getInfernoEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("attributecore", "inferno")
        );
    }

    /**
     * Get the Crit Chance attribute via registry lookup
     */
    private static Attribute getCritChanceAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "crit_chance")
        );
    }

    @Override
    public boolean isActiveFor(ServerPlayer player) {
        return getPieceCount(player) > 0;
    }

    @Override
    public void onConditionCheck(ServerPlayer player) {
        // Example: five pieces clear both modifiers, re-add crit chance and the f_22283_
        // multiplier, and take the else branch, revoking Inferno.
        int count = getPieceCount(player);

        // Clear all effects
        clearAllEffects(player);

        // Apply tiered bonuses
        if (count >= 2) {
            applyCritChance(player);
        }
        if (count >= 4) {
            applyAttackSpeed(player);
        }
        // clearAllEffects leaves Inferno alone, so this else branch is what removes it; it runs on
        // each check below six, including a count of zero.
        if (count >= 6) {
            applyInferno(player);
        } else {
            removeInferno(player);
        }
    }

    @Override
    public Set<ConditionalEffectSet.ConditionType> getWatchedConditions() {
        return EnumSet.of(ConditionalEffectSet.ConditionType.TICK);
    }

    // ==================== BONUS APPLICATION ====================

    private void applyCritChance(ServerPlayer player) {
        var critChance = getCritChanceAttribute();
        if (critChance != null) {
            RPGAttributeHelper.applyPlayerModifier(player, critChance,
                    IGNISPHERE_AWAKENING_CRIT_UUID, CRIT_CHANCE_AMOUNT,
                    "ignisphere_awakening_crit_chance", AttributeModifier.Operation.ADDITION);
        }
    }

    private void applyAttackSpeed(ServerPlayer player) {
        // No null check, because Attributes.f_22283_ is a static field rather than a registry
        // lookup.
        RPGAttributeHelper.applyPlayerModifier(player, Attributes.f_22283_,
                IGNISPHERE_AWAKENING_AS_UUID, ATTACK_SPEED_AMOUNT,
                "ignisphere_awakening_attack_speed", AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    private void applyInferno(ServerPlayer player) {
        var inferno = getInfernoEffect();
        if (inferno != null) {
            // Amplifier is level minus one, so INFERNO_LEVEL 4 gives amplifier 3; removeInferno
            // passes the same SEAL_ID to revokeSeal.
            EffectManager.grantSeal(player, inferno, INFERNO_LEVEL - 1, SEAL_ID);
        }
    }

    private void removeInferno(ServerPlayer player) {
        var inferno = getInfernoEffect();
        if (inferno != null) {
            EffectManager.revokeSeal(player, inferno, SEAL_ID);
        }
    }

    private void clearAllEffects(ServerPlayer player) {
        // Crit Chance
        var critChance = getCritChanceAttribute();
        if (critChance != null) {
            RPGAttributeHelper.removePlayerModifier(player, critChance, IGNISPHERE_AWAKENING_CRIT_UUID);
        }

        // Attack Speed
        RPGAttributeHelper.removePlayerModifier(player, Attributes.f_22283_, IGNISPHERE_AWAKENING_AS_UUID);
    }

    // ==================== UTILITY ====================

    /**
     * Get count of Ignisphere Awakening pieces equipped by player
     */
    private static int getPieceCount(ServerPlayer player) {
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        if (inv == null) return 0;

        int count = 0;
        // Each matching slot adds one regardless of stack size, and the item is compared by
        // identity with the registered artifact, so six slots holding it give a count of six.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == ModItems.IGNISPHERE_AWAKENING_ARTIFACT.get()) {
                count++;
            }
        }
        return count;
    }

    // ==================== TOOLTIP ====================

    /**
     * Returns tooltip lines using the set data and tooltip builder
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        pieceDefs.add(ModItems.IGNISPHERE_AWAKENING_ARTIFACT);

        // Get attributes and effects for bonus entries
        var critChance = getCritChanceAttribute();
        var inferno = getInfernoEffect();

        return (stack, player) -> {
            int equippedCount = 0;
            // Pieces are counted only for a non-null player whose m_9236_() level has f_46443_
            // set; otherwise the builder receives zero.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.IGNISPHERE_AWAKENING_ARTIFACT.get()) {
                            equippedCount++;
                        }
                    }
                }
            }

            // Pre-filter null values before passing to the tooltip builder
            List<Object> bonuses = Arrays.asList(
                null, // No 1-piece bonus
                Arrays.asList(
                    critChance != null ? new SetTooltipBuilder.AttributeEntry(critChance, CRIT_CHANCE_AMOUNT, true) : null
                ).stream().filter(Objects::nonNull).toList(),
                null, // No 3-piece bonus
                List.of(
                    new SetTooltipBuilder.AttributeEntry(Attributes.f_22283_, ATTACK_SPEED_AMOUNT, true)
                ),
                null, // No 5-piece bonus
                Arrays.asList(
                    inferno != null ? new SetTooltipBuilder.EffectEntry(inferno, INFERNO_LEVEL - 1) : null
                ).stream().filter(Objects::nonNull).toList()
            );

            // bonuses holds six positions, one per piece count from one to six; null marks a count
            // with no bonus, and the stream filters turn a null lookup into an empty list rather
            // than a list holding null.
            return SetTooltipBuilder.buildForShieldSlots(
                "set.ignisphere_awakening", equippedCount, pieceDefs, stack, player,
                bonuses.toArray()
            );
        };
    }
}

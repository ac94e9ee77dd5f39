/*
 * Grants a tiered bonus for Blood Fury Artifacts held in the set equipment slots and describes
 * that bonus in item tooltips. On each tick check, onConditionCheck counts the matching slots and
 * removes both attribute modifiers. It then re-adds each modifier whose threshold the count
 * reaches and grants or revokes the Blood Rage seal, so the player's state follows the current
 * count. Attributes and the effect are looked up by name in the Forge registries on every use, and
 * a step is skipped when its lookup yields null. getTooltipLines returns a function that repeats
 * the count for the viewing player and hands the per-tier entries to SetTooltipBuilder.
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
 * Blood Fury Set Effect:
 * - 2 pieces: +25% Critical Damage
 * - 4 pieces: +7% Life Steal
 * - 6 pieces: Blood Rage AttributeCore effect
 *
 * Pieces are counted as Blood Fury Artifacts in the set equipment slots.
 */
public class BloodFurySet implements ConditionalEffectSet {
    /**
     * Added flat to the critical_damage value by the 2-piece tier; for example, a value of 1.5
     * becomes 1.75.
     */
    private static final double CRITICAL_DAMAGE_AMOUNT = 0.25; // +25%
    private static final double LIFESTEAL_AMOUNT = 0.07; // +7%

    /**
     * Apply and remove calls both pass this same UUID, which is what ties each removal to the
     * modifier added earlier.
     */
    private static final UUID BLOOD_FURY_CRIT_DAMAGE_UUID = RpgSetIds.BLOOD_FURY_CRIT_DAMAGE;
    private static final UUID BLOOD_FURY_LIFESTEAL_UUID = RpgSetIds.BLOOD_FURY_LIFESTEAL;

    // Blood Rage AttributeCore effect
    private static final String SEAL_BLOOD_RAGE = "blood_fury_blood_rage";
    private static final int BLOOD_RAGE_LEVEL = 4; // Effect level; the amplifier is level - 1

    static {
        // Runs once, when the class is initialized, and adds a single instance to SetRegistry; the
        // set takes no part until something loads this class.
        SetRegistry.register(new BloodFurySet());
    }

    /**
     * Resolved on every call rather than cached, so each caller must handle a null result; every
     * caller in this class skips its step in that case.
     */
    private static MobEffect getBloodRageEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(
            new ResourceLocation("attributecore", "blood_rage")
        );
    }

    private static Attribute getCritDamageAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(
            new ResourceLocation("attributecore", "critical_damage")
        );
    }

    private static Attribute getLifeStealAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(
            new ResourceLocation("attributecore", "life_steal")
        );
    }

    @Override
    public boolean isActiveFor(ServerPlayer player) {
        // One piece is enough to count as active, even though no tier grants anything below two
        // pieces.
        return getPieceCount(player) > 0;
    }

    @Override
    public void onConditionCheck(ServerPlayer player) {
        int count = getPieceCount(player);
        // Removing both modifiers first means each check starts with no Blood Fury modifiers, so
        // dropping from 4 pieces to 3 takes off life steal on the next check.
        clearAllEffects(player);

        // Tiers add up: 5 pieces gives critical damage and life steal but revokes Blood Rage, and
        // 6 or more gives all three.
        if (count >= 2) applyCritDamage(player);
        if (count >= 4) applyLifeSteal(player);
        // clearAllEffects does not touch the seal, so it is revoked here whenever the count is
        // below six.
        if (count >= 6) {
            applyBloodRage(player);
        } else {
            removeBloodRage(player);
        }
    }

    @Override
    public Set<ConditionType> getWatchedConditions() {
        return EnumSet.of(ConditionType.TICK);
    }

    private void applyCritDamage(ServerPlayer player) {
        Attribute critDamage = getCritDamageAttribute();
        if (critDamage != null) {
            RPGAttributeHelper.applyPlayerModifier(
                player,
                critDamage,
                BLOOD_FURY_CRIT_DAMAGE_UUID,
                CRITICAL_DAMAGE_AMOUNT,
                "blood_fury_crit_damage",
                AttributeModifier.Operation.ADDITION
            );
        }
    }

    private void applyLifeSteal(ServerPlayer player) {
        Attribute lifeSteal = getLifeStealAttribute();
        if (lifeSteal != null) {
            RPGAttributeHelper.applyPlayerModifier(
                player,
                lifeSteal,
                BLOOD_FURY_LIFESTEAL_UUID,
                LIFESTEAL_AMOUNT,
                "blood_fury_life_steal",
                AttributeModifier.Operation.ADDITION
            );
        }
    }

    private void applyBloodRage(ServerPlayer player) {
        MobEffect bloodRage = getBloodRageEffect();
        if (bloodRage != null) {
            // Passes amplifier 3 for level 4, under the same seal name that removeBloodRage hands
            // to revokeSeal.
            EffectManager.grantSeal(player, bloodRage, BLOOD_RAGE_LEVEL - 1, SEAL_BLOOD_RAGE);
        }
    }

    private void removeBloodRage(ServerPlayer player) {
        MobEffect bloodRage = getBloodRageEffect();
        if (bloodRage != null) {
            EffectManager.revokeSeal(player, bloodRage, SEAL_BLOOD_RAGE);
        }
    }

    private void clearAllEffects(ServerPlayer player) {
        Attribute critDamage = getCritDamageAttribute();
        Attribute lifeSteal = getLifeStealAttribute();

        if (critDamage != null) RPGAttributeHelper.removePlayerModifier(player, critDamage, BLOOD_FURY_CRIT_DAMAGE_UUID);
        if (lifeSteal != null) RPGAttributeHelper.removePlayerModifier(player, lifeSteal, BLOOD_FURY_LIFESTEAL_UUID);
    }

    /**
     * Counts occupied slots that hold the Blood Fury Artifact, one per slot whatever the stack
     * size; a player with no set inventory counts as zero.
     */
    private static int getPieceCount(ServerPlayer player) {
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        if (inv == null) return 0;

        int count = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            // The empty check runs before the item comparison, and the item is matched by identity
            // against the registered object.
            if (!s.m_41619_() && s.m_41720_() == ModItems.BLOOD_FURY_ARTIFACT.get()) {
                count++;
            }
        }
        return count;
    }

    /** Tooltip builder for the set bonuses */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // The lookups below run once, when this method is called, and the returned function keeps
        // those results, so an attribute missing at that moment stays out of every tooltip it
        // renders.
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        pieceDefs.add(ModItems.BLOOD_FURY_ARTIFACT);

        Attribute critDamage = getCritDamageAttribute();
        Attribute lifeSteal = getLifeStealAttribute();
        MobEffect bloodRage = getBloodRageEffect();

        return (stack, player) -> {
            int count = 0;
            // Pieces are counted only when player is non-null and player.m_9236_().f_46443_ holds;
            // otherwise the tooltip is built with a count of zero.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.BLOOD_FURY_ARTIFACT.get()) {
                            count++;
                        }
                    }
                }
            }

            // 1pc, 3pc, 5pc: none, 2pc: crit damage, 4pc: lifesteal, 6pc: blood rage effect
            @SuppressWarnings("unchecked")
            List<Object>[] bonuses = Arrays.asList(
                null, // 1pc
                Arrays.asList(critDamage != null ? new SetTooltipBuilder.AttributeEntry(critDamage, CRITICAL_DAMAGE_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(), // 2pc
                null, // 3pc
                Arrays.asList(lifeSteal != null ? new SetTooltipBuilder.AttributeEntry(lifeSteal, LIFESTEAL_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(), // 4pc
                null, // 5pc
                Arrays.asList(bloodRage != null ? new SetTooltipBuilder.EffectEntry(bloodRage, BLOOD_RAGE_LEVEL - 1) : null).stream().filter(Objects::nonNull).toList() // 6pc
            ).toArray(List[]::new);

            // bonuses has six entries for 1 to 6 pieces, and a filled tier becomes an empty list
            // when its lookup failed. Only indices 1, 3 and 5 are passed on, with null at the odd
            // piece counts.
            return SetTooltipBuilder.buildForShieldSlots(
                "set.blood_fury",
                count,
                pieceDefs,
                stack,
                player,
                new Object[]{null, bonuses[1], null, bonuses[3], null, bonuses[5]}
            );
        };
    }
}

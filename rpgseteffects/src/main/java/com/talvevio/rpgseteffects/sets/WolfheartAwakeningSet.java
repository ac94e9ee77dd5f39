/*
 * Registers a set whose pieces are WOLFHEART_AWAKENING_ARTIFACT stacks in the player's
 * SetEquipmentData inventory, re-evaluated on TICK checks. Each check, applyAttributes removes all
 * four modifiers by UUID. It then re-adds pet resistance and pet speed at four or more pieces, and
 * pet damage plus a multiplicative attack-damage bonus at six or more. The pet_mastery effect is
 * granted as a seal from two pieces and revoked below that. getTooltipLines uses the same
 * thresholds and amounts, placing each tier's entries in a six-slot array indexed by piece count
 * minus one.
 */
package com.talvevio.rpgseteffects.sets;

import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.system.EffectManager;
import com.talvevio.rpgseteffects.system.SetRegistry;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentData;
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
 * The static initializer creates the single instance and registers it with SetRegistry when the
 * class loads.
 */
public class WolfheartAwakeningSet implements ConditionalEffectSet {

    /**
     * Refers to the same RegistryObject as WOLFHEART_AWAKENING_ARTIFACT; the tooltip's pieceDefs
     * uses RUNE while the counting loops name ModItems directly, so both must stay the same item.
     */
    private static final RegistryObject<Item> RUNE = ModItems.WOLFHEART_AWAKENING_ARTIFACT;

    /**
     * One fixed UUID per modifier, so applyAttributes can remove exactly the modifier an earlier
     * check added.
     */
    private static final UUID ATTACK_DAMAGE_UUID = RpgSetIds.WOLFHEART_AWAKENING_ATTACK_DAMAGE;
    private static final UUID PET_SPEED_UUID = RpgSetIds.WOLFHEART_AWAKENING_PET_SPEED;
    private static final UUID PET_DAMAGE_UUID = RpgSetIds.WOLFHEART_AWAKENING_PET_DAMAGE;
    private static final UUID PET_RESISTANCE_UUID = RpgSetIds.WOLFHEART_AWAKENING_PET_RESISTANCE;

    /**
     * With MULTIPLY_TOTAL, 0.50 scales the total by 1.5, so 8 attack damage becomes 12 when no
     * other MULTIPLY_TOTAL modifier applies; the other three amounts are flat ADDITION values.
     */
    private static final double ATTACK_DAMAGE_AMOUNT = 0.50;
    private static final double PET_SPEED_AMOUNT = 0.20;
    private static final double PET_DAMAGE_AMOUNT = 1.0;
    private static final double PET_RESISTANCE_AMOUNT = 1.0;

    private static final String SEAL_PET_MASTERY = "wolfheart_awakening_pet_mastery";
    /**
     * Sent as amplifier 9, both to grantSeal and to the tooltip's EffectEntry.
     */
    private static final int PET_MASTERY_LEVEL = 10;

    static {
        SetRegistry.register(new WolfheartAwakeningSet());
    }

    private static MobEffect getPetMasteryEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("attributecore", "pet_mastery"));
    }

    private static Attribute getAttackDamageAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("minecraft", "generic.attack_damage"));
    }

    private static Attribute getPetSpeedAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "pet_speed"));
    }

    private static Attribute getPetDamageAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "pet_damage"));
    }

    private static Attribute getPetResistanceAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "pet_resistance"));
    }

    @Override
    public boolean isActiveFor(ServerPlayer player) {
        // Any single piece keeps the set active, even though the first bonus needs two pieces.
        return getEquippedCount(player) > 0;
    }

    @Override
    public void onConditionCheck(ServerPlayer player) {
        // The tiers run from the same count: three pieces give only mastery, four add resistance
        // and speed, and six add pet damage and attack damage as well.
        int count = getEquippedCount(player);
        applyAttributes(player, count);
        if (count >= 2) {
            applyPetMastery(player);
        } else {
            // Runs on every check below two pieces, whether or not the seal was granted before,
            // because the class keeps no record of the previous count.
            removePetMastery(player);
        }
    }

    @Override
    public Set<ConditionType> getWatchedConditions() {
        // TICK is the only condition requested.
        return EnumSet.of(ConditionType.TICK);
    }

    private void applyAttributes(ServerPlayer player, int count) {
        Attribute attackDamage = getAttackDamageAttribute();
        Attribute petSpeed = getPetSpeedAttribute();
        Attribute petDamage = getPetDamageAttribute();
        Attribute petResistance = getPetResistanceAttribute();

        // All four modifiers are removed first, whatever the count. When the count falls from 6 to
        // 4, pet damage and attack damage are dropped while resistance and speed are added back.
        if (petResistance != null) RPGAttributeHelper.removePlayerModifier(player, petResistance, PET_RESISTANCE_UUID);
        if (petSpeed != null) RPGAttributeHelper.removePlayerModifier(player, petSpeed, PET_SPEED_UUID);
        if (petDamage != null) RPGAttributeHelper.removePlayerModifier(player, petDamage, PET_DAMAGE_UUID);
        if (attackDamage != null) RPGAttributeHelper.removePlayerModifier(player, attackDamage, ATTACK_DAMAGE_UUID);

        if (count >= 4) {
            if (petResistance != null) {
                RPGAttributeHelper.applyPlayerModifier(player, petResistance, PET_RESISTANCE_UUID,
                        PET_RESISTANCE_AMOUNT, "wolfheart_awakening_pet_resistance", AttributeModifier.Operation.ADDITION);
            }
            if (petSpeed != null) {
                RPGAttributeHelper.applyPlayerModifier(player, petSpeed, PET_SPEED_UUID,
                        PET_SPEED_AMOUNT, "wolfheart_awakening_pet_speed", AttributeModifier.Operation.ADDITION);
            }
        }

        if (count >= 6) {
            if (petDamage != null) {
                RPGAttributeHelper.applyPlayerModifier(player, petDamage, PET_DAMAGE_UUID,
                        PET_DAMAGE_AMOUNT, "wolfheart_awakening_pet_damage", AttributeModifier.Operation.ADDITION);
            }
            if (attackDamage != null) {
                // This is minecraft:generic.attack_damage, so it scales the player's own damage
                // rather than a pet attribute.
                RPGAttributeHelper.applyPlayerModifier(player, attackDamage, ATTACK_DAMAGE_UUID,
                        ATTACK_DAMAGE_AMOUNT, "wolfheart_awakening_attack_damage", AttributeModifier.Operation.MULTIPLY_TOTAL);
            }
        }
    }

    private void applyPetMastery(ServerPlayer player) {
        MobEffect effect = getPetMasteryEffect();
        if (effect != null) {
            EffectManager.grantSeal(player, effect, PET_MASTERY_LEVEL - 1, SEAL_PET_MASTERY);
        }
    }

    private void removePetMastery(ServerPlayer player) {
        MobEffect effect = getPetMasteryEffect();
        if (effect != null) {
            EffectManager.revokeSeal(player, effect, SEAL_PET_MASTERY);
        }
    }

    /**
     * Public and typed on Player rather than ServerPlayer, so the same count is available to any
     * caller. Returns 0 when there is no inventory, otherwise one for each index whose stack
     * passes m_41619_ and whose m_41720_ is the artifact item.
     */
    public static int getEquippedCount(Player player) {
        int count = 0;
        var inv = SetEquipmentData.get(player);
        if (inv == null) return 0;

        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == ModItems.WOLFHEART_AWAKENING_ARTIFACT.get()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Registry entries are resolved once, when the function is built, and the lambda reuses them
     * on every call; an entry missing at that moment stays out of every tooltip it renders.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        pieceDefs.add(RUNE);

        Attribute attackDamage = getAttackDamageAttribute();
        Attribute petSpeed = getPetSpeedAttribute();
        Attribute petDamage = getPetDamageAttribute();
        Attribute petResistance = getPetResistanceAttribute();
        MobEffect petMastery = getPetMasteryEffect();

        return (stack, player) -> {
            int count = 0;
            // Pieces are counted only when the player is non-null and the f_46443_ flag is set;
            // otherwise the tooltip is built with count 0.
            if (player != null && player.m_9236_().f_46443_) {
                var inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.WOLFHEART_AWAKENING_ARTIFACT.get()) count++;
                    }
                }
            }

            // Slot 1 (two pieces) lists mastery, slot 3 (four) lists resistance and speed, and
            // slot 5 (six) lists pet damage and attack damage. Every attribute entry here passes
            // true, including the MULTIPLY_TOTAL attack bonus, and the filter drops any entry
            // whose lookup returned null.
            List<Object> bonuses = Arrays.asList(
                null,
                Arrays.asList(petMastery != null ? new SetTooltipBuilder.EffectEntry(petMastery, PET_MASTERY_LEVEL - 1) : null).stream().filter(Objects::nonNull).toList(),
                null,
                Arrays.asList(petResistance != null ? new SetTooltipBuilder.AttributeEntry(petResistance, PET_RESISTANCE_AMOUNT, true) : null,
                                 petSpeed != null ? new SetTooltipBuilder.AttributeEntry(petSpeed, PET_SPEED_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(),
                null,
                Arrays.asList(petDamage != null ? new SetTooltipBuilder.AttributeEntry(petDamage, PET_DAMAGE_AMOUNT, true) : null,
                                 attackDamage != null ? new SetTooltipBuilder.AttributeEntry(attackDamage, ATTACK_DAMAGE_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList()
            );

            // Array index k holds the bonus shown for k+1 pieces, and null marks a count that has
            // no bonus of its own.
            return SetTooltipBuilder.buildForShieldSlots("set.wolfheart_awakening", count, pieceDefs, stack, player, bonuses.toArray());
        };
    }
}

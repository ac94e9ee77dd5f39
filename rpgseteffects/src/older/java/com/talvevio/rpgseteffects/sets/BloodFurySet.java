/*
 * Gives a six-piece Curios set three tiered bonuses and builds its tooltip. apply counts the
 * matching curios, removes the three modifiers by their UUIDs, then adds back one for each
 * threshold reached: two pieces for the attribute held in Attributes.f_22283_, four for
 * attributecore crit_chance, six for max_hp_damage. The first attribute comes from a static field
 * rather than a registry lookup, so its null check guards that field's value.
 */
package com.talvevio.rpgseteffects.sets;

import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.util.RPGAttributeHelper;
import com.talvevio.rpgseteffects.util.SetTooltipBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.CuriosApi;

public class BloodFurySet {

    private static final Set<RegistryObject<Item>> PIECES = new LinkedHashSet<>(List.of(
            ModItems.BLOOD_FURY_AMULET,
            ModItems.BLOOD_FURY_BELT,
            ModItems.BLOOD_FURY_BODY,
            ModItems.BLOOD_FURY_BOOTS,
            ModItems.BLOOD_FURY_HELM,
            ModItems.BLOOD_FURY_RELIC
    ));

    /**
     * ATTACK_SPEED_AMOUNT is applied with MULTIPLY_TOTAL, which scales the final value by 1.25 (a
     * total of 4.0 becomes 5.0); the other two amounts are flat ADDITION values.
     */
    private static final double ATTACK_SPEED_AMOUNT = 0.25;
    private static final double CRIT_CHANCE_AMOUNT = 0.50;
    private static final double MAX_HP_DAMAGE_AMOUNT = 0.10;

    /**
     * These UUIDs are the only handle removeModifiers uses to find each modifier, so they must
     * stay distinct.
     */
    private static final UUID BLOOD_FURY_ATTACK_SPEED_UUID = UUID.fromString("5dde2c2d-b57b-44ee-8164-1eac4fa29264");
    private static final UUID BLOOD_FURY_CRIT_CHANCE_UUID = UUID.fromString("c704f5e6-c98c-4975-9d23-424fea7b2e13");
    private static final UUID BLOOD_FURY_MAX_HP_DAMAGE_UUID = UUID.fromString("e7bbca7e-36b2-4aaa-9710-3a5a8ab5e555");

    /**
     * Example: count 4 removes all three modifiers, then adds the 0.25 multiplier and 0.50 crit
     * chance; max_hp_damage stays off until six slots match.
     */
    public static void apply(ServerPlayer player) {
        int count = getEquippedCount(player);
        removeModifiers(player);

        if (count >= 2) {
            Attribute attackSpeed = Attributes.f_22283_;
            if (attackSpeed != null) {
                RPGAttributeHelper.applyPlayerModifier(player, attackSpeed, BLOOD_FURY_ATTACK_SPEED_UUID, ATTACK_SPEED_AMOUNT, "blood_fury_attack_speed", AttributeModifier.Operation.MULTIPLY_TOTAL);
            }
        }

        if (count >= 4) {
            // The single-string "namespace:path" form names the same location as the two-argument
            // constructor used in the other sets.
            Attribute critChance = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore:crit_chance"));
            if (critChance != null) {
                RPGAttributeHelper.applyPlayerModifier(player, critChance, BLOOD_FURY_CRIT_CHANCE_UUID, CRIT_CHANCE_AMOUNT, "blood_fury_crit_chance", AttributeModifier.Operation.ADDITION);
            }
        }

        if (count >= 6) {
            Attribute maxHpDamage = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore:max_hp_damage"));
            if (maxHpDamage != null) {
                RPGAttributeHelper.applyPlayerModifier(player, maxHpDamage, BLOOD_FURY_MAX_HP_DAMAGE_UUID, MAX_HP_DAMAGE_AMOUNT, "blood_fury_max_hp_damage", AttributeModifier.Operation.ADDITION);
            }
        }
    }

    /**
     * Runs before any re-add in apply. Removing by UUID from every available attribute, regardless
     * of count, is what clears tiers the player has fallen below.
     */
    private static void removeModifiers(ServerPlayer player) {
        Attribute attackSpeed = Attributes.f_22283_;
        Attribute critChance = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore:crit_chance"));
        Attribute maxHpDamage = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore:max_hp_damage"));

        if (attackSpeed != null) RPGAttributeHelper.removePlayerModifier(player, attackSpeed, BLOOD_FURY_ATTACK_SPEED_UUID);
        if (critChance != null) RPGAttributeHelper.removePlayerModifier(player, critChance, BLOOD_FURY_CRIT_CHANCE_UUID);
        if (maxHpDamage != null) RPGAttributeHelper.removePlayerModifier(player, maxHpDamage, BLOOD_FURY_MAX_HP_DAMAGE_UUID);
    }

    /**
     * Attributes are resolved once here and captured by the returned function. Entries at indices
     * 1, 3 and 5 mirror the 2-, 4- and 6-piece tiers of apply with the same amounts.
     */
    public static BiFunction<ItemStack, Integer, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>(PIECES);

        Attribute attackSpeed = Attributes.f_22283_;
        Attribute critChance = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore:crit_chance"));
        Attribute maxHpDamage = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore:max_hp_damage"));

        List<Object> bonuses = Arrays.asList(
                null,
                List.of(new SetTooltipBuilder.AttributeEntry(attackSpeed, ATTACK_SPEED_AMOUNT, true)),
                null,
                List.of(new SetTooltipBuilder.AttributeEntry(critChance, CRIT_CHANCE_AMOUNT, true)),
                null,
                List.of(new SetTooltipBuilder.AttributeEntry(maxHpDamage, MAX_HP_DAMAGE_AMOUNT, true))
        );

        return (stack, count) -> SetTooltipBuilder.build("set.blood_fury", count, pieceDefs, stack, bonuses.toArray());
    }

    /**
     * Each matching Curios slot counts once, and an absent Curios inventory gives 0.
     */
    public static int getEquippedCount(Player player) {
        return CuriosApi.getCuriosInventory(player)
                .map(inv -> inv.findCurios(stack -> PIECES.stream()
                        .anyMatch(obj -> obj.isPresent() && obj.get() == stack.m_41720_())))
                .map(List::size).orElse(0);
    }

    public static Set<RegistryObject<Item>> getPieces() {
        return PIECES;
    }
}

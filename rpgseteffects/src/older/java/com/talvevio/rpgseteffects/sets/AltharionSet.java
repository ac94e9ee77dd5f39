/*
 * Grants tiered attribute bonuses for a six-piece set worn in Curios slots and builds its item
 * tooltip. apply counts the matching equipped curios, strips every modifier this set may have
 * added, then re-adds each one whose threshold the count reaches: two pieces for life steal, four
 * for healing received, six for AoE healing and golden guard. Each attribute is looked up by name
 * in the Forge attribute registry on every call, and a bonus is skipped when that name is not
 * registered. The fixed UUIDs link each added modifier to its later removal, so apply can run
 * repeatedly without stacking.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.CuriosApi;

public class AltharionSet {

    /**
     * The LinkedHashSet keeps insertion order, so pieceDefs in getTooltipLines lists the pieces in
     * this order; getPieces returns this same set, not a copy.
     */
    private static final Set<RegistryObject<Item>> PIECES = new LinkedHashSet<>(List.of(
            ModItems.ALTHARION_AMULET,
            ModItems.ALTHARION_BELT,
            ModItems.ALTHARION_BODY,
            ModItems.ALTHARION_BOOTS,
            ModItems.ALTHARION_HELM,
            ModItems.ALTHARION_RELIC
    ));

    /**
     * Flat amounts added with ADDITION in apply and shown again in the tooltip, so changing one
     * value changes both.
     */
    private static final double LIFESTEAL_AMOUNT = 0.05;
    private static final double HEALING_RECEIVED_AMOUNT = 0.30;
    private static final double AOE_HEALING_AMOUNT = 1.0;
    private static final double GOLDEN_GUARD_AMOUNT = 1.0;

    /**
     * removeModifiers finds each modifier only by its UUID, so each of these must stay distinct
     * from the others.
     */
    private static final UUID ALTHARION_LIFESTEAL_UUID = UUID.fromString("ef1a2a07-bd10-4d7d-882d-c7e658530b42");
    private static final UUID ALTHARION_HEALING_UUID = UUID.fromString("1e6472c6-6e11-4df7-bc42-029b61c2b434");
    private static final UUID ALTHARION_AOE_UUID = UUID.fromString("5dcc2ac8-4f81-4f65-b47f-048584d92b23");
    private static final UUID ALTHARION_GOLDEN_UUID = UUID.fromString("526d02a3-2837-49b8-bfe1-efb8e90d8b12");

    /**
     * Thresholds are cumulative and recomputed from scratch on each call. Example: count 5 passes
     * the 2 and 4 checks and adds 0.05 life steal and 0.30 healing received. A player who drops
     * from six pieces to three keeps only life steal, because everything is removed first and only
     * the count >= 2 branch re-adds.
     */
    public static void apply(ServerPlayer player) {
        int count = getEquippedCount(player);
        removeModifiers(player);

        if (count >= 2) {
            Attribute lifeSteal = ForgeRegistries.ATTRIBUTES.getValue(
                    new ResourceLocation("attributecore", "life_steal"));
            // The lookup yields null when attributecore's life_steal is not registered, and the
            // bonus is then skipped without error.
            if (lifeSteal != null) {
                RPGAttributeHelper.applyPlayerModifier(player, lifeSteal, ALTHARION_LIFESTEAL_UUID, LIFESTEAL_AMOUNT, "altharion_life_steal", AttributeModifier.Operation.ADDITION);
            }
        }

        if (count >= 4) {
            Attribute healingReceived = ForgeRegistries.ATTRIBUTES.getValue(
                    new ResourceLocation("attributecore", "healing_received"));
            if (healingReceived != null) {
                RPGAttributeHelper.applyPlayerModifier(player, healingReceived, ALTHARION_HEALING_UUID, HEALING_RECEIVED_AMOUNT, "altharion_healing_received", AttributeModifier.Operation.ADDITION);
            }
        }

        if (count >= 6) {
            Attribute aoeHealing = ForgeRegistries.ATTRIBUTES.getValue(
                    new ResourceLocation("attributecore", "aoe_healing"));
            if (aoeHealing != null) {
                RPGAttributeHelper.applyPlayerModifier(player, aoeHealing, ALTHARION_AOE_UUID, AOE_HEALING_AMOUNT, "altharion_aoe_healing", AttributeModifier.Operation.ADDITION);
            }
            Attribute goldenGuard = ForgeRegistries.ATTRIBUTES.getValue(
                    new ResourceLocation("attributecore", "golden_guard"));
            if (goldenGuard != null) {
                RPGAttributeHelper.applyPlayerModifier(player, goldenGuard, ALTHARION_GOLDEN_UUID, GOLDEN_GUARD_AMOUNT, "altharion_golden_guard", AttributeModifier.Operation.ADDITION);
            }
        }
    }

    /**
     * Looks the four attributes up once, when this method runs, and captures them with pieceDefs
     * and bonuses in the returned function, so later tooltip calls reuse those lookups. Entries at
     * indices 1, 3 and 5 carry the same amounts as the 2-, 4- and 6-piece tiers in apply.
     */
    public static BiFunction<ItemStack, Integer, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>(PIECES);

        Attribute lifeSteal = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "life_steal"));
        Attribute healingReceived = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "healing_received"));
        Attribute aoeHealing = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "aoe_healing"));
        Attribute goldenGuard = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "golden_guard"));

        // null at indices 0, 2, 4: no bonus at those piece counts
        List<Object> bonuses = new ArrayList<>(Arrays.asList(
                null,
                List.of(new SetTooltipBuilder.AttributeEntry(lifeSteal, LIFESTEAL_AMOUNT, true)),
                null,
                List.of(new SetTooltipBuilder.AttributeEntry(healingReceived, HEALING_RECEIVED_AMOUNT, true)),
                null,
                List.of(
                        new SetTooltipBuilder.AttributeEntry(aoeHealing, AOE_HEALING_AMOUNT, false),
                        new SetTooltipBuilder.AttributeEntry(goldenGuard, GOLDEN_GUARD_AMOUNT, false)
                )
        ));

        // Each call copies bonuses into a fresh array and passes on the stack and the count that
        // the caller supplies; the count is not recomputed here.
        return (stack, count) -> SetTooltipBuilder.build("set.altharion", count, pieceDefs, stack, bonuses.toArray());
    }

    /**
     * Counts every Curios slot whose stack holds one of PIECES, so two slots holding the same
     * piece count as two. Registry objects that are not present are skipped before get() is
     * called, and a player with no Curios inventory yields 0.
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

    /**
     * Removes each modifier by UUID from every registered attribute, whatever the current count;
     * this is how apply clears bonuses from tiers the player no longer reaches.
     */
    private static void removeModifiers(ServerPlayer player) {
        Attribute lifeSteal = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "life_steal"));
        Attribute healingReceived = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "healing_received"));
        Attribute aoeHealing = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "aoe_healing"));
        Attribute goldenGuard = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "golden_guard"));
        if (lifeSteal != null) RPGAttributeHelper.removePlayerModifier(player, lifeSteal, ALTHARION_LIFESTEAL_UUID);
        if (healingReceived != null) RPGAttributeHelper.removePlayerModifier(player, healingReceived, ALTHARION_HEALING_UUID);
        if (aoeHealing != null) RPGAttributeHelper.removePlayerModifier(player, aoeHealing, ALTHARION_AOE_UUID);
        if (goldenGuard != null) RPGAttributeHelper.removePlayerModifier(player, goldenGuard, ALTHARION_GOLDEN_UUID);
    }
}

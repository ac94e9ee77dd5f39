/*
 * Grants defensive attribute modifiers by how many Sanctum curios a player wears: armor at two
 * pieces, knockback resistance at four and an attributecore aggro_radius bonus at six. apply reads
 * the count, calls removeModifiers, then adds each tier reached with its fixed UUID and ADDITION.
 * removeModifiers strips the same three UUIDs. getTooltipLines lists the same amounts at the same
 * counts.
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

public class SanctumSet {

    private static final Set<RegistryObject<Item>> PIECES = new LinkedHashSet<>(List.of(
            ModItems.SANCTUM_AMULET,
            ModItems.SANCTUM_BELT,
            ModItems.SANCTUM_BODY,
            ModItems.SANCTUM_BOOTS,
            ModItems.SANCTUM_HELM,
            ModItems.SANCTUM_RELIC
    ));

    /**
     * These values are shared by apply and the tooltip, so a change here shows in both.
     */
    private static final double ARMOR_BONUS = 8.0;
    private static final double KNOCKBACK_RESISTANCE_AMOUNT = 1.0;
    private static final double AGGRO_RADIUS_AMOUNT = 10.0;

    /**
     * Each modifier keeps one UUID so that removeModifiers can find what an earlier apply added.
     */
    private static final UUID SANCTUM_ARMOR_UUID =
            UUID.fromString("b95aab93-ae70-44fa-b17a-809040f6cd88");
    private static final UUID SANCTUM_KNOCKBACK_UUID =
            UUID.fromString("e70cf856-dcc3-4546-9392-5f8aa2fc577b");
    private static final UUID SANCTUM_AGGRO_RADIUS_UUID =
            UUID.fromString("54dccd7d-a1d3-4011-9ebd-0dab2eb364d6");

    public static void apply(ServerPlayer player) {
        int count = getEquippedCount(player);
        // Removal runs before the checks so that a drop in count takes tiers away. Going from 6
        // pieces to 4 drops the aggro modifier and keeps armor and knockback.
        removeModifiers(player);

        if (count >= 2) {
            // At exactly two or three pieces, this is the only Sanctum modifier present after
            // apply.
            RPGAttributeHelper.applyPlayerModifier(player, Attributes.f_22284_, SANCTUM_ARMOR_UUID,
                    ARMOR_BONUS, "sanctum_armor", AttributeModifier.Operation.ADDITION);
        }

        if (count >= 4) {
            RPGAttributeHelper.applyPlayerModifier(player, Attributes.f_22278_,
                    SANCTUM_KNOCKBACK_UUID, KNOCKBACK_RESISTANCE_AMOUNT,
                    "sanctum_knockback_resist", AttributeModifier.Operation.ADDITION);
        }

        if (count >= 6) {
            // aggro_radius comes from another namespace and may be absent. In that case the
            // six-piece tier gives nothing, while the lower tiers still apply.
            Attribute aggroRadius = ForgeRegistries.ATTRIBUTES.getValue(
                    new ResourceLocation("attributecore", "aggro_radius"));
            if (aggroRadius != null) {
                RPGAttributeHelper.applyPlayerModifier(player, aggroRadius,
                        SANCTUM_AGGRO_RADIUS_UUID, AGGRO_RADIUS_AMOUNT,
                        "sanctum_aggro_radius", AttributeModifier.Operation.ADDITION);
            }
        }
    }

    public static BiFunction<ItemStack, Integer, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>(PIECES);
        // Looked up once per getTooltipLines call; if unregistered, the 6-piece AttributeEntry
        // gets null.
        Attribute aggroRadius = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "aggro_radius"));

        // Index 0 is one piece and index 5 is six. Nulls mark counts without a bonus, which needs
        // Arrays.asList since List.of rejects null.
        List<Object> bonuses = new ArrayList<>(Arrays.asList(
                null,                                                                           // 1pc
                List.of(new SetTooltipBuilder.AttributeEntry(                                   // 2pc
                        Attributes.f_22284_, ARMOR_BONUS, false)),
                null,                                                                           // 3pc
                List.of(new SetTooltipBuilder.AttributeEntry(                                   // 4pc
                        Attributes.f_22278_, KNOCKBACK_RESISTANCE_AMOUNT, true)),
                null,                                                                           // 5pc
                List.of(new SetTooltipBuilder.AttributeEntry(                                   // 6pc
                        aggroRadius, AGGRO_RADIUS_AMOUNT, false))
        ));

        return (stack, count) -> SetTooltipBuilder.build(
                "set.sanctum", count, pieceDefs, stack, bonuses.toArray()
        );
    }

    public static int getEquippedCount(Player player) {
        // Counts matching slots, so duplicate pieces each count; returns 0 if there is no Curios
        // inventory.
        return CuriosApi.getCuriosInventory(player)
                .map(handler -> handler.findCurios(stack -> PIECES.stream()
                        .anyMatch(s -> s.isPresent() && s.get() == stack.m_41720_())).size())
                .orElse(0);
    }

    public static Set<RegistryObject<Item>> getPieces() {
        return PIECES;
    }

    private static void removeModifiers(ServerPlayer player) {
        // The two vanilla attributes are removed without a presence check, unlike aggro_radius,
        // which is removed only when registered.
        RPGAttributeHelper.removePlayerModifier(player, Attributes.f_22284_, SANCTUM_ARMOR_UUID);
        RPGAttributeHelper.removePlayerModifier(player, Attributes.f_22278_, SANCTUM_KNOCKBACK_UUID);
        Attribute aggroRadius = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "aggro_radius"));
        if (aggroRadius != null) {
            RPGAttributeHelper.removePlayerModifier(player, aggroRadius, SANCTUM_AGGRO_RADIUS_UUID);
        }
    }
}

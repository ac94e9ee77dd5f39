/*
 * Ties bow-related bonuses to how many Moonpiercer curios a player wears. apply reads the count
 * once and strips both attribute modifiers via removeModifiers. It then adds an
 * arrow_percent_bonus modifier at two pieces and a draw_speed modifier at four; each is looked up
 * in the attributecore namespace and skipped when that attribute isn't registered. tryRainOfArrows
 * is a separate per-target hook for the six-piece bonus, which starts or stops
 * ArrowRainCustomEffect and ArrowFanCustomEffect depending on the held weapon. getTooltipLines
 * describes the same tiers.
 */
package com.talvevio.rpgseteffects.sets;

import com.talvevio.rpgseteffects.effects.ArrowFanCustomEffect;
import com.talvevio.rpgseteffects.effects.ArrowRainCustomEffect;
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

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.CuriosApi;

public class MoonpiercerSet {

    private static final Set<RegistryObject<Item>> PIECES = new LinkedHashSet<>(List.of(
            ModItems.MOONPIERCER_AMULET,
            ModItems.MOONPIERCER_BELT,
            ModItems.MOONPIERCER_BODY,
            ModItems.MOONPIERCER_BOOTS,
            ModItems.MOONPIERCER_HELM,
            ModItems.MOONPIERCER_RELIC
    ));

    /**
     * Both amounts are applied with ADDITION and also shown in the tooltip, so changing one
     * changes both.
     */
    private static final double ARROW_PERCENT_BONUS_AMOUNT = 1.0;
    private static final double DRAW_SPEED_AMOUNT = 4.0;

    /**
     * Fixed UUIDs let removeModifiers find and strip exactly the modifiers that apply added,
     * across calls.
     */
    private static final UUID MOONPIERCER_ARROW_PERCENT_BONUS_UUID =
            UUID.fromString("cca86018-4bbe-4b98-9e79-73b7b9e60e30");
    private static final UUID MOONPIERCER_DRAW_SPEED_UUID =
            UUID.fromString("8c3927c6-2e25-41d6-b008-403d679e4696");

    public static void apply(ServerPlayer player) {
        int count = getEquippedCount(player);
        // Stripping before the tier checks makes each call reflect the current count. At 3 pieces
        // only the arrow bonus is re-added, and at 1 piece neither is.
        removeModifiers(player);

        if (count >= 2) {
            Attribute arrowPercentBonus = ForgeRegistries.ATTRIBUTES.getValue(
                    new ResourceLocation("attributecore", "arrow_percent_bonus"));
            // A missing attribute silently drops this tier instead of failing.
            if (arrowPercentBonus != null) {
                RPGAttributeHelper.applyPlayerModifier(player, arrowPercentBonus,
                        MOONPIERCER_ARROW_PERCENT_BONUS_UUID, ARROW_PERCENT_BONUS_AMOUNT,
                        "moonpiercer_arrow_percent_bonus", AttributeModifier.Operation.ADDITION);
            }
        }
        if (count >= 4) {
            Attribute drawSpeed = ForgeRegistries.ATTRIBUTES.getValue(
                    new ResourceLocation("attributecore", "draw_speed"));
            if (drawSpeed != null) {
                RPGAttributeHelper.applyPlayerModifier(player, drawSpeed,
                        MOONPIERCER_DRAW_SPEED_UUID, DRAW_SPEED_AMOUNT,
                        "moonpiercer_draw_speed", AttributeModifier.Operation.ADDITION);
            }
        }
        // 6pc rain of arrows is handled in tryRainOfArrows
    }

    private static void removeModifiers(ServerPlayer player) {
        Attribute arrowPercentBonus = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "arrow_percent_bonus"));
        Attribute drawSpeed = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "draw_speed"));

        // Removal is attempted only when both the registry lookup and the player's m_21051_ result
        // are non-null.
        if (arrowPercentBonus != null && player.m_21051_(arrowPercentBonus) != null) {
            RPGAttributeHelper.removePlayerModifier(player, arrowPercentBonus,
                    MOONPIERCER_ARROW_PERCENT_BONUS_UUID);
        }
        if (drawSpeed != null && player.m_21051_(drawSpeed) != null) {
            RPGAttributeHelper.removePlayerModifier(player, drawSpeed,
                    MOONPIERCER_DRAW_SPEED_UUID);
        }
    }

    public static void tryRainOfArrows(ServerPlayer player, LivingEntity target) {
        // Below six pieces, any running rain is stopped and nothing new starts.
        if (getEquippedCount(player) < 6) {
            ArrowRainCustomEffect.stop(player);
            return;
        }
        ItemStack weapon = player.m_21205_();
        // The weapon comes from m_21205_. An item matching Items.f_42411_ starts a rain on the
        // target with the arguments 60, 8 and 10, and one matching Items.f_42717_ starts a fan
        // with 7 and 1.8f. Any other item does nothing and, unlike the under-six case, leaves a
        // running rain alone.
        if (weapon.m_150930_(Items.f_42411_)) {
            ArrowRainCustomEffect.start(player, target, 60, 8, 10);
        } else if (weapon.m_150930_(Items.f_42717_)) {
            ArrowFanCustomEffect.start(player, 7, 1.8f);
        }
    }

    public static BiFunction<ItemStack, Integer, List<Component>> getTooltipLines() {
        // Attributes are resolved once per getTooltipLines call and captured by the returned
        // function; an unregistered one reaches AttributeEntry as null.
        Attribute arrowPercentBonus = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "arrow_percent_bonus"));
        Attribute drawSpeed = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "draw_speed"));

        List<RegistryObject<Item>> pieceDefs = new ArrayList<>(PIECES);
        // Bonus slots run from 1 to 6 pieces, and nulls mark counts with no bonus, which is why
        // Arrays.asList is used rather than List.of. The 6-piece slot holds two translatable
        // lines, one for each weapon path in tryRainOfArrows.
        List<Object> bonuses = new ArrayList<>(Arrays.asList(
                null,                                                                           // 1pc
                List.of(new SetTooltipBuilder.AttributeEntry(                                   // 2pc
                        arrowPercentBonus, ARROW_PERCENT_BONUS_AMOUNT, true)),
                null,                                                                           // 3pc
                List.of(new SetTooltipBuilder.AttributeEntry(                                   // 4pc
                        drawSpeed, DRAW_SPEED_AMOUNT, true)),
                null,                                                                           // 5pc
                List.of(                                                                         // 6pc
                        Component.m_237115_("set.moonpiercer.bonus.arrow_rain").m_130940_(ChatFormatting.AQUA),
                        Component.m_237115_("set.moonpiercer.bonus.arrow_fan").m_130940_(ChatFormatting.AQUA)
                )
        ));

        return (stack, count) -> SetTooltipBuilder.build(
                "set.moonpiercer", count, pieceDefs, stack, bonuses.toArray()
        );
    }

    public static int getEquippedCount(Player player) {
        // Counts matching slots, so each duplicate adds one; returns 0 when the player has no
        // Curios inventory.
        return CuriosApi.getCuriosInventory(player)
                .map(handler -> handler.findCurios(stack -> PIECES.stream()
                        .anyMatch(s -> s.isPresent() && s.get() == stack.m_41720_())).size())
                .orElse(0);
    }

    public static Set<RegistryObject<Item>> getPieces() {
        return PIECES;
    }
}

/*
 * Creates the swift_strike relic, which always attaches an attack speed modifier of 0.23 using
 * MULTIPLY_TOTAL, and builds its tooltip. The vanilla attribute needs no lookup, and the tooltip
 * percentage is derived from the same constant.
 */
package com.talvevio.rpgseteffects.sets.relics;

import com.talvevio.rpgseteffects.system.relicssystem.IRelicItem;
import com.talvevio.rpgseteffects.system.relicssystem.RelicSetItem;
import com.talvevio.rpgseteffects.util.RpgSetIds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public class SwiftStrikeRelic {

  /**
   * MULTIPLY_TOTAL scales the final value by 1.23 after additions and MULTIPLY_BASE bonuses; for
   * example, a total of 4.0 becomes 4.92.
   */
  private static final double ATTACK_SPEED_BONUS = 0.23; // 23% attack speed

  public static RelicSetItem create(Rarity rarity) {
    return new RelicSetItem(
            new Item.Properties().m_41487_(1),
            "swift_strike",
            List.of(),
            List.of(new IRelicItem.PassiveAttribute(
                    Attributes.f_22283_,               // attack speed
                    RpgSetIds.SWIFT_STRIKE_RELIC,
                    "swift_strike_bonus",
                    ATTACK_SPEED_BONUS,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
            )),
            List.of(),
            List.of(),
            List.of(),
            List.of(),
            SwiftStrikeRelic::getTooltipLines,
            rarity
    );
  }

  /**
   * String.format with "%.0f" rounds 0.23 * 100 to "23" with no decimals, and that string is the
   * argument of the attack_speed key.
   */
  public static List<Component> getTooltipLines(ItemStack stack, Player player) {
    return List.of(
            Component.m_237110_("rpgseteffects.attr.attack_speed", String.format("%.0f", ATTACK_SPEED_BONUS * 100))
                    .m_130940_(ChatFormatting.LIGHT_PURPLE),
            Component.m_237119_(),
            Component.m_237115_("item.rpgseteffects.swift_strike_relic.desc")
                    .m_130940_(ChatFormatting.GRAY)
    );
  }
}

/*
 * Creates the swift_boots relic, which always attaches a movement speed modifier of 0.20 using
 * MULTIPLY_BASE, and builds its two-line tooltip. The attribute is a vanilla constant, so create
 * needs no registry lookup and has no null fallback.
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

public class SwiftBootsRelic {
  /**
   * With MULTIPLY_BASE the bonus is 0.20 times the base plus any ADDITION modifiers; for example,
   * a base of 0.1 with no additions gains 0.02.
   */
  private static final double SPEED_AMOUNT = 0.20; // 20% speed

  public static RelicSetItem create(Rarity rarity) {
    return new RelicSetItem(
            new Item.Properties().m_41487_(1),
            "swift_boots",
            List.of(),
            List.of(
                    new IRelicItem.PassiveAttribute(
                            Attributes.f_22279_,          // movement speed
                            RpgSetIds.SWIFT_BOOTS_RELIC,
                            "swift_boots_bonus",
                            SPEED_AMOUNT,
                            AttributeModifier.Operation.MULTIPLY_BASE
                    )
            ),
            List.of(),
            List.of(),
            List.of(),
            List.of(),
            SwiftBootsRelic::getTooltipLines,
            rarity
    );
  }

  /**
   * The 20 passed to rpgseteffects.attr.movement_speed is a literal, not computed from
   * SPEED_AMOUNT, so changing the amount needs a matching change here.
   */
  public static List<Component> getTooltipLines(ItemStack stack, Player player) {
    return List.of(
            Component.m_237110_("rpgseteffects.attr.movement_speed", 20)
                    .m_130940_(ChatFormatting.LIGHT_PURPLE),
            Component.m_237119_(),
            Component.m_237115_("item.rpgseteffects.swift_boots_relic.desc")
                    .m_130940_(ChatFormatting.GRAY)
    );
  }
}

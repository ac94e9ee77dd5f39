/*
 * Creates the radiant_burden relic, which adds 0.5 to attributecore's tool_xp_gain attribute
 * through a passive ADDITION modifier, and builds its tooltip. The attribute is looked up in the
 * Forge attribute registry in both create and getTooltipLines. If the lookup gives null, the relic
 * carries no modifier and the tooltip shrinks to the description line alone.
 */
package com.talvevio.rpgseteffects.sets.relics;

import com.talvevio.rpgseteffects.system.relicssystem.IRelicItem;
import com.talvevio.rpgseteffects.system.relicssystem.RelicSetItem;
import com.talvevio.rpgseteffects.util.RpgSetIds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.ForgeRegistries;

public class RadiantBurdenRelic {
  /**
   * The tooltip prints a fixed "+50% " instead of deriving it from this value, so the two must be
   * changed together.
   */
  private static final double TOOL_XP_GAIN_AMOUNT = 0.5; // +50% Tool XP gain

  private static Attribute getToolXpGainAttr() {
    return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "tool_xp_gain"));
  }

  /**
   * The effect slot stays empty and the modifier fills the second list slot. When the attribute is
   * unresolved that slot is empty too, leaving the item without bonuses.
   */
  public static RelicSetItem create(Rarity rarity) {
    Attribute attr = getToolXpGainAttr();

    return new RelicSetItem(
            new Item.Properties().m_41487_(1),
            "radiant_burden",
            List.of(),
            attr != null
                    ? List.of(new IRelicItem.PassiveAttribute(
                    attr,
                    RpgSetIds.RADIANT_BURDEN_RELIC,
                    "radiant_burden_tool_xp_gain",
                    TOOL_XP_GAIN_AMOUNT,
                    AttributeModifier.Operation.ADDITION
            ))
                    : List.of(),
            List.of(),
            List.of(),
            List.of(),
            List.of(),
            RadiantBurdenRelic::getTooltipLines,
            rarity
    );
  }

  /**
   * With the attribute present there are three lines: purple "+50% " joined to the attribute's key
   * from m_22087_, a m_237119_ separator, then the gray description.
   */
  public static List<Component> getTooltipLines(ItemStack stack, Player player) {
    Attribute attr = getToolXpGainAttr();
    if (attr != null) {
      return List.of(
              Component.m_237113_("+50% ")
                      .m_7220_(Component.m_237115_(attr.m_22087_()))
                      .m_130940_(ChatFormatting.LIGHT_PURPLE),
              Component.m_237119_(),
              Component.m_237115_("item.rpgseteffects.radiant_burden_relic.desc").m_130940_(ChatFormatting.GRAY)
      );
    }

    // Fallback for an unregistered attribute, matching the item that create built without a
    // modifier.
    return List.of(
            Component.m_237115_("item.rpgseteffects.radiant_burden_relic.desc").m_130940_(ChatFormatting.GRAY)
    );
  }
}

/*
 * Creates the soulthief relic, which adds 0.15 to attributecore's positive_effect_steal_chance
 * attribute through a passive ADDITION modifier, and builds its tooltip. The attribute comes from
 * the Forge attribute registry, looked up separately in create and in getTooltipLines. A null
 * lookup leaves the relic without its modifier and reduces the tooltip to the description.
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

public class SoulthiefRelic {
  /**
   * Used both as the modifier amount and as the source of the tooltip percentage, so changing it
   * updates both.
   */
  private static final double POSITIVE_EFFECT_STEAL_AMOUNT = 0.15;

  private static Attribute getPositiveEffectStealAttr() {
    return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "positive_effect_steal_chance"));
  }

  /**
   * Only the second list slot, which holds PassiveAttribute entries, can be non-empty here; it is
   * empty when the attribute is not registered.
   */
  public static RelicSetItem create(Rarity rarity) {
    Attribute attr = getPositiveEffectStealAttr();

    return new RelicSetItem(
            new Item.Properties().m_41487_(1),
            "soulthief",
            List.of(),
            attr != null
                    ? List.of(new IRelicItem.PassiveAttribute(
                    attr,
                    RpgSetIds.SOULTHIEF_RELIC,
                    "soulthief_bonus",
                    POSITIVE_EFFECT_STEAL_AMOUNT,
                    AttributeModifier.Operation.ADDITION))
                    : List.of(),
            List.of(),
            List.of(),
            List.of(),
            List.of(),
            SoulthiefRelic::getTooltipLines,
            rarity
    );
  }

  public static List<Component> getTooltipLines(ItemStack stack, Player player) {
    Attribute attr = getPositiveEffectStealAttr();
    if (attr != null) {
      // The int cast truncates toward zero: 0.15 * 100 gives 15, so the line reads "+15% "
      // followed by the attribute's key from m_22087_.
      int percent = (int)(POSITIVE_EFFECT_STEAL_AMOUNT * 100);
      return List.of(
              Component.m_237113_("+" + percent + "% ")
                      .m_7220_(Component.m_237115_(attr.m_22087_()))
                      .m_130940_(ChatFormatting.LIGHT_PURPLE),
              Component.m_237119_(),
              Component.m_237115_("item.rpgseteffects.soulthief_relic.desc").m_130940_(ChatFormatting.GRAY)
      );
    }

    // Without the attribute, only the gray description is shown, since the relic then has no bonus
    // to list.
    return List.of(
            Component.m_237115_("item.rpgseteffects.soulthief_relic.desc").m_130940_(ChatFormatting.GRAY)
    );
  }
}

/*
 * Defines a relic item that adds a critical chance bonus from the attributecore namespace, and a
 * tooltip that shows the bonus as a percentage. Both create and getTooltipLines resolve the
 * attribute through getCritChanceAttr, so the applied bonus and the displayed line always depend
 * on the same registry key. When the attribute is not registered, the item carries no passive
 * attribute and the tooltip contains only the description.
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

public class DeadlyLuckRelic {
    /**
     * A fraction added with ADDITION; 0.1 is displayed as "+10%".
     */
    private static final double CRIT_CHANCE_AMOUNT = 0.1D;

    /**
     * Shared lookup; null means nothing is registered under this key.
     */
    private static Attribute getCritChanceAttr() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "crit_chance"));
    }

    public static RelicSetItem create(Rarity rarity) {
        Attribute attr = getCritChanceAttr();

        // The single passive attribute, named "deadly_luck_bonus" and tagged with the RpgSetIds
        // id, fills the second list argument; the other lists are empty.
        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "deadly_luck",
                List.of(),
                attr != null
                        ? List.of(new IRelicItem.PassiveAttribute(
                                attr,
                                RpgSetIds.DEADLY_LUCK_RELIC,
                                "deadly_luck_bonus",
                                CRIT_CHANCE_AMOUNT,
                                AttributeModifier.Operation.ADDITION
                        ))
                        : List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                DeadlyLuckRelic::getTooltipLines,
                rarity
        );
    }

    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        Attribute attr = getCritChanceAttr();
        if (attr != null) {
            // Rounding before the int cast turns 0.1 × 100 into exactly 10, so no decimal digits
            // reach the text.
            int percent = (int) Math.round(CRIT_CHANCE_AMOUNT * 100.0D);
            // The light purple bonus line, a blank spacer, then the gray description.
            return List.of(
                    Component.m_237113_("+" + percent + "% ")
                            .m_7220_(Component.m_237115_(attr.m_22087_()))
                            .m_130940_(ChatFormatting.LIGHT_PURPLE),
                    Component.m_237119_(),
                    Component.m_237115_("item.rpgseteffects.deadly_luck_relic.desc")
                            .m_130940_(ChatFormatting.GRAY)
            );
        }

        // With the attribute missing, only the description line is returned.
        return List.of(
                Component.m_237115_("item.rpgseteffects.deadly_luck_relic.desc")
                        .m_130940_(ChatFormatting.GRAY)
        );
    }
}

/*
 * Defines a relic item that adds a flat thorns bonus from the attributecore namespace, plus its
 * tooltip. create registers the bonus as a passive attribute when the registry lookup succeeds,
 * and getTooltipLines repeats the same lookup to decide whether to print the bonus line. The bonus
 * value passes through formatAmount, so whole amounts print without a decimal part while other
 * amounts keep up to two fraction digits.
 */
package com.talvevio.rpgseteffects.sets.relics;

import com.talvevio.rpgseteffects.system.relicssystem.IRelicItem;
import com.talvevio.rpgseteffects.system.relicssystem.RelicSetItem;
import com.talvevio.rpgseteffects.util.RpgSetIds;

import java.text.DecimalFormat;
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

public class BrambleguardRelic {
    /**
     * A flat value rather than a fraction, so no percent conversion is applied in the tooltip.
     */
    private static final double THORNS_AMOUNT = 130.0D;
    /**
     * The "#.##" pattern keeps at most two fraction digits and drops trailing zeros; its
     * separators follow the default locale.
     */
    private static final DecimalFormat VALUE_FORMAT = new DecimalFormat("#.##");

    public static RelicSetItem create(Rarity rarity) {
        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "thorns")
        );

        // The passive attribute goes in the second list argument as "brambleguard_bonus"; all
        // other lists stay empty.
        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "brambleguard",
                List.of(),
                attr != null
                        ? List.of(new IRelicItem.PassiveAttribute(
                                attr,
                                RpgSetIds.BRAMBLEGUARD_RELIC,
                                "brambleguard_bonus",
                                THORNS_AMOUNT,
                                AttributeModifier.Operation.ADDITION
                        ))
                        : List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                BrambleguardRelic::getTooltipLines,
                rarity
        );
    }

    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "thorns")
        );
        if (attr != null) {
            // With THORNS_AMOUNT at 130.0 the first line reads "+130 " followed by the attribute's
            // component, in light purple.
            return List.of(
                    Component.m_237113_("+" + formatAmount(THORNS_AMOUNT) + " ")
                            .m_7220_(Component.m_237115_(attr.m_22087_()))
                            .m_130940_(ChatFormatting.LIGHT_PURPLE),
                    Component.m_237119_(),
                    Component.m_237115_("item.rpgseteffects.brambleguard_relic.desc")
                            .m_130940_(ChatFormatting.GRAY)
            );
        }

        // Fallback when the attribute is not registered: only the description.
        return List.of(
                Component.m_237115_("item.rpgseteffects.brambleguard_relic.desc")
                        .m_130940_(ChatFormatting.GRAY)
        );
    }

    /**
     * Whole values skip DecimalFormat: 130.0 passes the floor test and prints as "130" through the
     * int cast. Other values go through VALUE_FORMAT, e.g. 2.5 gives "2.5" and 1.234 gives "1.23".
     */
    private static String formatAmount(double value) {
        if (Math.floor(value) == value) {
            return String.valueOf((int) value);
        }
        return VALUE_FORMAT.format(value);
    }
}

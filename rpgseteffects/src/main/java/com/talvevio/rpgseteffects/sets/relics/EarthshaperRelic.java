/*
 * Defines a relic item that adds a tool mining speed bonus from the attributecore namespace and
 * describes it in an aqua tooltip line. getToolMiningSpeedAttr holds the registry key, and both
 * create and getTooltipLines use it, so the bonus and its line appear or disappear together. If
 * the attribute is missing, the item is built with an empty attribute list and the tooltip shows
 * only the description.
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

public class EarthshaperRelic {
    /**
     * A fraction added with the ADDITION operation.
     */
    private static final double TOOL_MINING_SPEED_AMOUNT = 0.3D;

    /**
     * Fresh registry lookup on each call; null when the attribute is absent.
     */
    private static Attribute getToolMiningSpeedAttr() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "tool_mining_speed"));
    }

    public static RelicSetItem create(Rarity rarity) {
        Attribute attr = getToolMiningSpeedAttr();

        // The passive attribute "earthshaper_tool_mining_speed" fills the second list argument;
        // the rest stay empty.
        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "earthshaper",
                List.of(),
                attr != null
                        ? List.of(new IRelicItem.PassiveAttribute(
                                attr,
                                RpgSetIds.EARTHSHAPER_RELIC,
                                "earthshaper_tool_mining_speed",
                                TOOL_MINING_SPEED_AMOUNT,
                                AttributeModifier.Operation.ADDITION
                        ))
                        : List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                EarthshaperRelic::getTooltipLines,
                rarity
        );
    }

    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        Attribute attr = getToolMiningSpeedAttr();
        if (attr != null) {
            // The "+30% " prefix is a literal matching 0.3 and does not read
            // TOOL_MINING_SPEED_AMOUNT, so changing one leaves the other unchanged.
            return List.of(
                    Component.m_237113_("+30% ")
                            .m_7220_(Component.m_237115_(attr.m_22087_()))
                            .m_130940_(ChatFormatting.AQUA),
                    Component.m_237119_(),
                    Component.m_237115_("item.rpgseteffects.earthshaper_relic.desc")
                            .m_130940_(ChatFormatting.GRAY)
            );
        }
        // Fallback without the attribute: only the description.
        return List.of(
                Component.m_237115_("item.rpgseteffects.earthshaper_relic.desc")
                        .m_130940_(ChatFormatting.GRAY)
        );
    }
}

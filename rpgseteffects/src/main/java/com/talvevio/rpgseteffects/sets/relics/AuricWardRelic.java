/*
 * Defines a relic item that grants a flat bonus to an attributecore attribute and describes that
 * bonus in its tooltip. create looks the attribute up and hands it to the RelicSetItem constructor
 * as a passive attribute, with getTooltipLines as the tooltip supplier. Both methods go through
 * getGoldenGuardAttr, so they always read the same registry key. When the attribute is not
 * registered, the item is still built, but it carries no bonus and its tooltip shows only the
 * description.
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

public class AuricWardRelic {
    /**
     * Flat amount applied with the ADDITION operation.
     */
    private static final double GOLDEN_GUARD_AMOUNT = 7.0D;

    /**
     * Resolved on every call rather than cached; yields null when nothing is registered under this
     * key, and both callers test for that.
     */
    private static Attribute getGoldenGuardAttr() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "golden_guard"));
    }

    public static RelicSetItem create(Rarity rarity) {
        Attribute attr = getGoldenGuardAttr();

        // The bonus goes in the second list argument, tagged with the RpgSetIds id and the name
        // "auric_ward_bonus"; every other list argument stays empty.
        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "auric_ward_relic",
                List.of(),
                attr != null
                        ? List.of(new IRelicItem.PassiveAttribute(
                                attr,
                                RpgSetIds.AURIC_WARD_RELIC,
                                "auric_ward_bonus",
                                GOLDEN_GUARD_AMOUNT,
                                AttributeModifier.Operation.ADDITION
                        ))
                        : List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                AuricWardRelic::getTooltipLines,
                rarity
        );
    }

    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        Attribute attr = getGoldenGuardAttr();
        if (attr != null) {
            // The "+7 " prefix is a literal and does not read GOLDEN_GUARD_AMOUNT, so editing one
            // leaves the other unchanged; the blank component separates the gold bonus line from
            // the gray description.
            return List.of(
                    Component.m_237113_("+7 ")
                            .m_7220_(Component.m_237115_(attr.m_22087_()))
                            .m_130940_(ChatFormatting.GOLD),
                    Component.m_237119_(),
                    Component.m_237115_("item.rpgseteffects.auric_ward_relic.desc")
                            .m_130940_(ChatFormatting.GRAY)
            );
        }

        // Fallback when the attribute is missing: there is no bonus to show, so only the
        // description line remains.
        return List.of(
                Component.m_237115_("item.rpgseteffects.auric_ward_relic.desc")
                        .m_130940_(ChatFormatting.GRAY)
        );
    }
}

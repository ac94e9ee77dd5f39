/*
 * Gives the "multi_jump" relic a flat bonus on the attributecore:extra_jumps attribute and shows
 * that bonus in its tooltip. The attribute is looked up in create and again in each tooltip call.
 * If it is missing, the second list is empty and the tooltip falls back to the description alone.
 * The bonus and the tooltip both read EXTRA_JUMPS_AMOUNT, so they stay consistent.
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

public class MultiJumpRelic {

    /**
     * Added as a flat amount with ADDITION; the tooltip prints it as a whole number with no
     * percent sign.
     */
    private static final double EXTRA_JUMPS_AMOUNT = 5.0;

    /**
     * Returns null when the attribute is not registered, which both methods handle.
     */
    private static Attribute getExtraJumpsAttr() {
        return ForgeRegistries.ATTRIBUTES
                .getValue(new ResourceLocation("attributecore", "extra_jumps"));
    }

    public static RelicSetItem create(Rarity rarity) {
        Attribute attr = getExtraJumpsAttr();

        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "multi_jump",
                List.of(),
                attr != null ? List.of(
                        new IRelicItem.PassiveAttribute(attr,
                                RpgSetIds.MULTI_JUMP_RELIC,
                                "multi_jump_relic_bonus",
                                EXTRA_JUMPS_AMOUNT,
                                AttributeModifier.Operation.ADDITION)
                ) : List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                MultiJumpRelic::getTooltipLines,
                rarity);
    }

    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        Attribute attr = getExtraJumpsAttr();
        if (attr != null) {
            // (int) drops any fraction, so 5.0 prints as "+5 "; a value such as 2.5 would print as
            // "+2 " while 2.5 is still applied.
            return List.of(
                    Component.m_237113_("+" + (int)EXTRA_JUMPS_AMOUNT + " ")
                            .m_7220_(Component.m_237115_(attr.m_22087_()))
                            .m_130940_(ChatFormatting.LIGHT_PURPLE),
                    Component.m_237119_(),
                    Component.m_237115_("item.rpgseteffects.multi_jump_relic.desc")
                            .m_130940_(ChatFormatting.GRAY)
            );
        }
        // Fallback without the attribute: one gray description line.
        return List.of(
                Component.m_237115_("item.rpgseteffects.multi_jump_relic.desc")
                        .m_130940_(ChatFormatting.GRAY)
        );
    }
}

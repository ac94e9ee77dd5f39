/*
 * Gives the "lethal_crit" relic a flat bonus on the attributecore:critical_damage attribute and
 * shows that bonus in its tooltip. create puts a PassiveAttribute in the second list, which holds
 * attribute modifiers, only when the attribute is registered. getTooltipLines repeats the lookup
 * on each call. The tooltip reads the same constant as the modifier, so the displayed and applied
 * amounts stay in step.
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

public class LethalCritRelic {

    /**
     * This value is added with ADDITION and also turned into a percent for display, so changing it
     * changes both.
     */
    private static final double CRIT_DAMAGE_AMOUNT = 0.60;

    /**
     * Yields null when attributecore has no critical_damage entry; both methods test for it.
     */
    private static Attribute getCritDamageAttr() {
        return ForgeRegistries.ATTRIBUTES
                .getValue(new ResourceLocation("attributecore", "critical_damage"));
    }

    public static RelicSetItem create(Rarity rarity) {
        Attribute attr = getCritDamageAttr();

        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "lethal_crit",
                List.of(),
                attr != null ? List.of(
                        new IRelicItem.PassiveAttribute(attr,
                                RpgSetIds.LETHAL_CRIT_RELIC,
                                "lethal_crit_bonus",
                                CRIT_DAMAGE_AMOUNT,
                                AttributeModifier.Operation.ADDITION)
                ) : List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                LethalCritRelic::getTooltipLines,
                rarity);
    }

    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        Attribute attr = getCritDamageAttr();
        if (attr != null) {
            // The cast truncates toward zero; 0.60 * 100 evaluates to exactly 60.0, so the line
            // starts "+60% ".
            int percent = (int) (CRIT_DAMAGE_AMOUNT * 100);
            return List.of(
                    Component.m_237113_("+" + percent + "% ")
                            .m_7220_(Component.m_237115_(attr.m_22087_()))
                            .m_130940_(ChatFormatting.LIGHT_PURPLE),
                    Component.m_237119_(),
                    Component.m_237115_("item.rpgseteffects.lethal_crit_relic.desc")
                            .m_130940_(ChatFormatting.GRAY)
            );
        }
        // Without the attribute, only the gray description line remains.
        return List.of(
                Component.m_237115_("item.rpgseteffects.lethal_crit_relic.desc")
                        .m_130940_(ChatFormatting.GRAY)
        );
    }
}

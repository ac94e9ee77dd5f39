/*
 * Gives the "mirrorspite" relic a flat bonus on the attributecore:reflect_damage attribute and
 * lists that bonus in its tooltip. create puts the PassiveAttribute in the second list only when
 * the attribute resolves. getTooltipLines resolves the attribute again on each call and formats
 * the same constant, so what the tooltip shows matches what is applied.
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

public class MirrorspiteRelic {

    /**
     * Added with ADDITION and displayed as a percentage, so one change here alters both the
     * modifier and the text.
     */
    private static final double REFLECT_DAMAGE_AMOUNT = 1.40;

    /**
     * Null when no reflect_damage attribute is registered; both callers check.
     */
    private static Attribute getReflectDamageAttr() {
        return ForgeRegistries.ATTRIBUTES
                .getValue(new ResourceLocation("attributecore", "reflect_damage"));
    }

    public static RelicSetItem create(Rarity rarity) {
        Attribute attr = getReflectDamageAttr();

        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "mirrorspite",
                List.of(),
                attr != null ? List.of(
                        new IRelicItem.PassiveAttribute(attr,
                                RpgSetIds.MIRRORSPITE_RELIC,
                                "mirrorspite_bonus",
                                REFLECT_DAMAGE_AMOUNT,
                                AttributeModifier.Operation.ADDITION)
                ) : List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                MirrorspiteRelic::getTooltipLines,
                rarity);
    }

    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        Attribute attr = getReflectDamageAttr();
        if (attr != null) {
            // 1.40 * 100 evaluates to exactly 140.0, and the int cast gives 140, so the line reads
            // "+140% " followed by the attribute name.
            int percent = (int) (REFLECT_DAMAGE_AMOUNT * 100);
            return List.of(
                    Component.m_237113_("+" + percent + "% ")
                            .m_7220_(Component.m_237115_(attr.m_22087_()))
                            .m_130940_(ChatFormatting.LIGHT_PURPLE),
                    Component.m_237119_(),
                    Component.m_237115_("item.rpgseteffects.mirrorspite_relic.desc")
                            .m_130940_(ChatFormatting.GRAY)
            );
        }
        // If the attribute is absent, only the gray description is shown, with no amount line and
        // no spacer.
        return List.of(
                Component.m_237115_("item.rpgseteffects.mirrorspite_relic.desc")
                        .m_130940_(ChatFormatting.GRAY)
        );
    }
}

/*
 * Defines a relic item that adds a percent melee damage bonus from the attributecore namespace and
 * lists that bonus in its tooltip. getMeleeDamageAttr is the single place the registry key
 * appears; create uses it to decide whether the item carries a passive attribute, and
 * getTooltipLines uses it to decide whether the bonus line is printed. If nothing is registered
 * under the key, the item has no bonus and its tooltip is the description alone.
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

public class BrutalFistRelic {
    /**
     * Stored as a fraction: 0.2 is added with ADDITION and displayed as "+20%".
     */
    private static final double MELEE_DAMAGE_AMOUNT = 0.2D;

    /**
     * Resolved fresh on every call; null means the attribute is absent, and both callers branch on
     * that.
     */
    private static Attribute getMeleeDamageAttr() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "melee_damage_percent"));
    }

    public static RelicSetItem create(Rarity rarity) {
        Attribute attr = getMeleeDamageAttr();

        // One passive attribute named "brutal_fist_bonus" fills the second list argument; every
        // other list is empty.
        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "brutal_fist",
                List.of(),
                attr != null
                        ? List.of(new IRelicItem.PassiveAttribute(
                                attr,
                                RpgSetIds.BRUTAL_FIST_RELIC,
                                "brutal_fist_bonus",
                                MELEE_DAMAGE_AMOUNT,
                                AttributeModifier.Operation.ADDITION
                        ))
                        : List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                BrutalFistRelic::getTooltipLines,
                rarity
        );
    }

    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        Attribute attr = getMeleeDamageAttr();
        if (attr != null) {
            // Math.round before the cast removes floating error, so 0.2 × 100 yields 20.
            int percent = (int) Math.round(MELEE_DAMAGE_AMOUNT * 100.0D);

            // The light purple bonus line, a blank spacer, then the gray description.
            return List.of(
                    Component.m_237113_("+" + percent + "% ")
                            .m_7220_(Component.m_237115_(attr.m_22087_()))
                            .m_130940_(ChatFormatting.LIGHT_PURPLE),
                    Component.m_237119_(),
                    Component.m_237115_("item.rpgseteffects.brutal_fist_relic.desc")
                            .m_130940_(ChatFormatting.GRAY)
            );
        }

        // With no attribute to name, only the description line is returned.
        return List.of(
                Component.m_237115_("item.rpgseteffects.brutal_fist_relic.desc")
                        .m_130940_(ChatFormatting.GRAY)
        );
    }
}

/*
 * Builds the ancestral wind relic item and its tooltip. Both depend on the attributecore
 * dodge_chance attribute, which is looked up by id in the attribute registry on every call. When
 * the attribute exists, the relic carries one passive ADDITION modifier of 0.10 and the tooltip
 * adds a bonus line. When it is missing, the relic has no passive attribute and the tooltip shows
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

public class AncestralWindRelic {
    /**
     * This amount is added flat to the attribute. The hard-coded "+10% " text in the tooltip
     * matches it only while the amount stays 0.10.
     */
    private static final double DODGE_CHANCE_AMOUNT = 0.10D;

    private static Attribute getDodgeChanceAttr() {
        // Returns null when attributecore has not registered this id, and both callers check for
        // that case.
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "dodge_chance"));
    }

    public static RelicSetItem create(Rarity rarity) {
        Attribute attr = getDodgeChanceAttr();

        // Of the seven list arguments, only the second can be non-empty. Its single modifier is
        // keyed by RpgSetIds.ANCESTRAL_WIND_RELIC and named ancestral_wind_dodge_chance, and it is
        // dropped entirely when the attribute is missing.
        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "ancestral_wind",
                List.of(),
                attr != null
                        ? List.of(new IRelicItem.PassiveAttribute(
                                attr,
                                RpgSetIds.ANCESTRAL_WIND_RELIC,
                                "ancestral_wind_dodge_chance",
                                DODGE_CHANCE_AMOUNT,
                                AttributeModifier.Operation.ADDITION
                        ))
                        : List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                AncestralWindRelic::getTooltipLines,
                rarity
        );
    }

    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        // The attribute is looked up again each time a tooltip is built instead of reusing the one
        // from create, so the tooltip always matches what the registry holds right now.
        Attribute attr = getDodgeChanceAttr();
        if (attr != null) {
            // Three components: the "+10% " text joined with the attribute's translated name and
            // styled AQUA, then m_237119_, then the GRAY description.
            return List.of(
                    Component.m_237113_("+10% ")
                            .m_7220_(Component.m_237115_(attr.m_22087_()))
                            .m_130940_(ChatFormatting.AQUA),
                    Component.m_237119_(),
                    Component.m_237115_("item.rpgseteffects.ancestral_wind_relic.desc")
                            .m_130940_(ChatFormatting.GRAY)
            );
        }
        // When attributecore is absent, only the description is returned, so the tooltip never
        // names a missing attribute.
        return List.of(
                Component.m_237115_("item.rpgseteffects.ancestral_wind_relic.desc")
                        .m_130940_(ChatFormatting.GRAY)
        );
    }
}

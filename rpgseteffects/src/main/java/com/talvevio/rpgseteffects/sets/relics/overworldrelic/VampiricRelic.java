/*
 * Builds the vampiric relic, which grants a 0.03 life_on_hit bonus as an attributecore attribute
 * modifier. The tooltip turns that fraction into a percentage, and both paths degrade to no bonus
 * and a description-only tooltip when the attribute is not registered.
 */
package com.talvevio.rpgseteffects.sets.relics.overworldrelic;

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

public class VampiricRelic {

    // 3% life on hit
    private static final double LIFE_ON_HIT_AMOUNT = 0.03;

    /**
     * Returns null when attributecore has not registered life_on_hit, and callers check for that.
     */
    private static Attribute getLifeOnHitAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "life_on_hit"));
    }

    /**
     * The modifier is keyed by RpgSetIds.VAMPIRIC_RELIC and applied with ADDITION, so 0.03 is
     * added straight onto the attribute. The effect list is empty, and a missing attribute leaves
     * the attribute list empty as well.
     */
    public static RelicSetItem create(Rarity rarity) {
        Attribute lifeOnHitAttr = getLifeOnHitAttribute();
        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "vampiric",
                List.of(),
                lifeOnHitAttr != null ? List.of(
                        new IRelicItem.PassiveAttribute(lifeOnHitAttr, RpgSetIds.VAMPIRIC_RELIC,
                                "vampiric_relic_bonus", LIFE_ON_HIT_AMOUNT,
                                AttributeModifier.Operation.ADDITION)
                ) : List.of(),
                List.of(), List.of(), List.of(), List.of(), VampiricRelic::getTooltipLines,
                rarity
        );
    }

    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        Attribute attr = getLifeOnHitAttribute();
        if (attr != null) {
            // 0.03 times 100 gives 3, shown as "+3% ". The int cast truncates, so an amount like
            // 0.025 would display as 2.
            int percent = (int) (LIFE_ON_HIT_AMOUNT * 100);
            return List.of(
                    Component.m_237113_("+" + percent + "% ")
                            .m_7220_(Component.m_237115_(attr.m_22087_()))
                            .m_130940_(ChatFormatting.LIGHT_PURPLE),
                    Component.m_237119_(),
                    Component.m_237115_("item.rpgseteffects.vampiric_relic.desc")
                            .m_130940_(ChatFormatting.GRAY)
            );
        } else {
            // This fallback keeps the gray description even when there is no bonus to list.
            return List.of(
                    Component.m_237115_("item.rpgseteffects.vampiric_relic.desc")
                            .m_130940_(ChatFormatting.GRAY)
            );
        }
    }
}

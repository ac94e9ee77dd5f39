/*
 * Defines the "featherfall" relic, whose passive list always holds the built-in effect
 * MobEffects.f_19591_. The effect comes from a static field rather than a registry lookup, so
 * there is no null case. The effect list and the tooltip are both built without any condition.
 */
package com.talvevio.rpgseteffects.sets.relics;

import com.talvevio.rpgseteffects.system.relicssystem.IRelicItem;
import com.talvevio.rpgseteffects.system.relicssystem.RelicSetItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public class FeatherfallRelic {

    public static RelicSetItem create(Rarity rarity) {
        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "featherfall",
                List.of(
                        new IRelicItem.PassiveEffect(MobEffects.f_19591_, // SLOW_FALLING
                                -1, 0, false, false)
                ),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                FeatherfallRelic::getTooltipLines,
                rarity);
    }

    /**
     * Returns the same immutable three lines on every call: the effect name in light purple, an
     * empty separator line, and the gray text of the featherfall description key.
     */
    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        return List.of(
                Component.m_237115_(MobEffects.f_19591_.m_19481_())
                        .m_130940_(ChatFormatting.LIGHT_PURPLE),
                Component.m_237119_(),
                Component.m_237115_("item.rpgseteffects.featherfall_relic.desc")
                        .m_130940_(ChatFormatting.GRAY)
        );
    }
}

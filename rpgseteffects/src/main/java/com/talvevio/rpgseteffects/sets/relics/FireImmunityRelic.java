/*
 * Defines the "fire_immunity" relic, whose passive list always holds the built-in effect
 * MobEffects.f_19607_. The remaining five lists are empty. Nothing is looked up at run time, so
 * the item and its tooltip never vary.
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

public class FireImmunityRelic {

    public static RelicSetItem create(Rarity rarity) {
        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "fire_immunity",
                List.of(
                        new IRelicItem.PassiveEffect(MobEffects.f_19607_, // FIRE_RESISTANCE
                                -1, 0, false, false)
                ),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                FireImmunityRelic::getTooltipLines,
                rarity);
    }

    /**
     * Produces an immutable list of three lines: the effect name in light purple, an empty spacer,
     * and gray text whose key ends in ".tooltip" rather than ".desc".
     */
    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        return List.of(
                Component.m_237115_(MobEffects.f_19607_.m_19481_())
                        .m_130940_(ChatFormatting.LIGHT_PURPLE),
                Component.m_237119_(),
                Component.m_237115_("item.rpgseteffects.fire_immunity_relic.tooltip")
                        .m_130940_(ChatFormatting.GRAY)
        );
    }
}

/*
 * Defines the "frost" relic, which has no passive effects. Its one entry is an OnHitEffect in the
 * third list, built from MobEffects.f_19597_ and the values 40, 0, 1.0, true and true. The tooltip
 * names the same effect, so the two must be changed together.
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

public class FrostRelic {

    public static RelicSetItem create(Rarity rarity) {
        // Apply slowness on hit
        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "frost",
                List.of(),
                List.of(),
                List.of(
                        new IRelicItem.OnHitEffect(MobEffects.f_19597_, 40, 0, 1.0, true, true)
                ),
                List.of(),
                List.of(),
                List.of(),
                FrostRelic::getTooltipLines,
                rarity);
    }

    /**
     * The light purple style is applied after the append, so the literal " (applies on hit)" is
     * also purple. That literal is fixed English text, while the other lines use translation keys.
     */
    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        return List.of(
                Component.m_237115_(MobEffects.f_19597_.m_19481_())
                        .m_7220_(Component.m_237113_(" (applies on hit)"))
                        .m_130940_(ChatFormatting.LIGHT_PURPLE),
                Component.m_237119_(),
                Component.m_237115_("item.rpgseteffects.frost_relic.desc")
                        .m_130940_(ChatFormatting.GRAY)
        );
    }
}

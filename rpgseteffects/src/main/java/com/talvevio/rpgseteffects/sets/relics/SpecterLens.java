/*
 * Creates the specter_lens relic, carrying the vanilla MobEffects.f_19611_ as its passive and a
 * fixed two-line tooltip. No registry lookup or null branch is involved, and create uses the
 * RelicSetItem constructor that takes one PassiveEffect directly instead of lists.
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

public class SpecterLens {

    public static RelicSetItem create(Rarity rarity) {
        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "specter_lens",
                new IRelicItem.PassiveEffect(
                        MobEffects.f_19611_,
                        -1,
                        0,
                        false,
                        false
                ),
                SpecterLens::getTooltipLines,
                rarity
        );
    }

    /**
     * Both lines come from fixed specter_lens tooltip keys, purple then gray, split by a m_237119_
     * separator; stack and player are ignored.
     */
    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        return List.of(
                Component.m_237115_("item.rpgseteffects.specter_lens.tooltip.0").m_130940_(ChatFormatting.LIGHT_PURPLE),
                Component.m_237119_(),
                Component.m_237115_("item.rpgseteffects.specter_lens.tooltip.1").m_130940_(ChatFormatting.GRAY)
        );
    }
}

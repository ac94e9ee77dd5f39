/*
 * Grants the f_19611_ effect while the lens curio is worn and removes it once the lens is off,
 * checking isEquipped on each apply. getEquippedCount turns that check into a 0-or-1 count in two
 * overloads.
 */
package com.talvevio.rpgseteffects.sets.relics;

import com.talvevio.rpgseteffects.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.CuriosApi;

public class SpecterLens {

    private static final RegistryObject<Item> ITEM = ModItems.SPECTER_LENS;

    public static void apply(ServerPlayer player) {
        if (isEquipped(player)) {
            // Adds the effect only when it is missing, so an existing instance of any source is
            // left as it is; the Integer.MAX_VALUE duration keeps it until the removal branch
            // runs.
            if (!player.m_21023_(MobEffects.f_19611_)) {
                // After the duration, the arguments are amplifier 0, ambient false, visible false
                // and showIcon true.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, Integer.MAX_VALUE, 0, false, false, true));
            }
        } else {
            // only the lens's own night vision (shown without particles), not one from a potion
            MobEffectInstance nightVision = player.m_21124_(MobEffects.f_19611_);
            if (nightVision != null && !nightVision.m_19572_()) {
                player.m_21195_(MobEffects.f_19611_);
            }
        }
    }

    /**
     * Both overloads give the same value; for a ServerPlayer argument Java picks this more
     * specific one.
     */
    public static int getEquippedCount (ServerPlayer player) {
        return isEquipped(player) ? 1 : 0;
    }

    public static boolean isEquipped(Player player) {
        return CuriosApi.getCuriosInventory(player)
                .map(handler -> handler.findCurios(
                        stack -> ITEM.isPresent() && stack.m_41720_() == ITEM.get()))
                .map(list -> !list.isEmpty())
                .orElse(false);
    }

    public static int getEquippedCount(Player player) {
        return isEquipped(player) ? 1 : 0;
    }
    /**
     * Two translation keys, styled BLUE and DARK_PURPLE through m_130940_.
     */
    public static List<Component> getTooltipLines(ItemStack stack) {
        return List.of(
                Component.m_237115_("item.rpgseteffects.specter_lens.tooltip.0").m_130940_(ChatFormatting.BLUE),
                Component.m_237115_("item.rpgseteffects.specter_lens.tooltip.1").m_130940_(ChatFormatting.DARK_PURPLE)
        );
    }
}

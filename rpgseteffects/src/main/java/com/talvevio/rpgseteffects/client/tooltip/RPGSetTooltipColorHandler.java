/*
 * Recolors the tooltip background and border for items tagged as relics or artifacts, listening on
 * the FORGE bus, but only when TooltipCompatDecider allows custom colors.
 */
package com.talvevio.rpgseteffects.client.tooltip;

import com.talvevio.rpgseteffects.registry.ModTags;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Optional tooltip color override for relics and set artifacts.
 */
@Mod.EventBusSubscriber(modid = "rpgseteffects", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RPGSetTooltipColorHandler {

    private RPGSetTooltipColorHandler() {}

    @SubscribeEvent
    public static void onTooltipColor(RenderTooltipEvent.Color event) {
        if (!TooltipCompatDecider.shouldUseCustomColors()) {
            return;
        }

        ItemStack stack = event.getItemStack();
        // Stacks for which m_41619_ returns true keep the default colors.
        if (stack.m_41619_()) {
            return;
        }

        // Relics are checked first and return early, so an item carrying both tags gets the relic
        // palette.
        if (stack.m_204117_(ModTags.Items.RELICS)) {
            event.setBackgroundStart(0xF02A1B06);
            event.setBackgroundEnd(0xF03E2A0C);
            event.setBorderStart(0xFFFFD34D);
            event.setBorderEnd(0xFFE39A1A);
            return;
        }

        // Items with neither tag leave the event unchanged.
        if (stack.m_204117_(ModTags.Items.ARTIFACTS)) {
            event.setBackgroundStart(0xF0081A10);
            event.setBackgroundEnd(0xF0122E1C);
            event.setBorderStart(0xFF58FF8A);
            event.setBorderEnd(0xFF1FA64E);
        }
    }
}

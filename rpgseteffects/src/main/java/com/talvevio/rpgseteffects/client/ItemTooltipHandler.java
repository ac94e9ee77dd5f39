package com.talvevio.rpgseteffects.client;

import com.talvevio.rpgseteffects.registry.ModTags;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Añade información de "slot" en tooltip para items relacionados a sets.
 *
 * <p>Se usa únicamente para UI/UX.
 */
@Mod.EventBusSubscriber(modid = "rpgseteffects", value = Dist.CLIENT)
public class ItemTooltipHandler {

    /**
     * Agrega una línea informativa al tooltip según el tipo de slot requerido del item.
     *
     * @param event evento de construcción del tooltip
     */
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        List<Component> tooltip = event.getToolTip();

        String langKey = getSlotLangKey(stack);
        if (langKey != null) {
            Component slotLine = Component.m_237115_(langKey).m_130940_(ChatFormatting.GRAY);
            // Inserting at index 1 places the slot line just below the first tooltip line. It
            // needs at least one line to be present already, or the insert throws
            // IndexOutOfBoundsException.
            tooltip.add(1, slotLine);
            // Follows the slot line at index 2, so the slot line and this one stay together in
            // that order.
            tooltip.add(2, Component.m_237119_());
        }
    }

    /**
     * Determina la entrada de idioma del tooltip según la etiqueta del item.
     *
     * @param stack item a evaluar
     * @return clave de traducción o {@code null} si el item no es artefacto ni reliquia
     */
    private static String getSlotLangKey(ItemStack stack) {
        // Artifacts are checked first, so an item with both tags shows only the artifact line.
        if (stack.m_204117_(ModTags.Items.ARTIFACTS)) {
            return "slot.rpgseteffects.artifact";
        }
        if (stack.m_204117_(ModTags.Items.RELICS)) {
            return "slot.rpgseteffects.relic";
        }
        return null; // mostramos solo slots explícitos
    }
}

/*
 * Carries the stack, title, subtype, two ARGB colors and relic flag from the gather handler to
 * ClientRPGSetHeaderComponent's constructor.
 */
package com.talvevio.rpgseteffects.client.tooltip;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public record RPGSetTooltipHeaderData(
        ItemStack stack,
        Component title,
        Component subtype,
        int primaryColor,
        int secondaryColor,
        boolean relic
) implements TooltipComponent {
}

/*
 * Decides, reading config on each call, whether the custom header and the custom colors are
 * active. Each has its own enable flag, and its own auto-disable flag that switches it off when
 * any mod listed in EXTERNAL_TOOLTIP_MODS is loaded.
 */
package com.talvevio.rpgseteffects.client.tooltip;

import com.talvevio.rpgseteffects.config.RPGSetEffectsConfig;

import net.minecraftforge.fml.ModList;

public final class TooltipCompatDecider {

    private TooltipCompatDecider() {}

    public static boolean hasExternalTooltipMod() {
        // Returns at the first loaded mod id, and an empty list counts as no external tooltip mod.
        for (String modId : RPGSetEffectsConfig.EXTERNAL_TOOLTIP_MODS.get()) {
            if (ModList.get().isLoaded(modId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldUseCustomHeader() {
        if (!RPGSetEffectsConfig.ENABLE_CUSTOM_TOOLTIP_HEADER.get()) {
            return false;
        }

        // The auto-disable flag is checked first, so the mod list is scanned only when that flag
        // is on.
        if (RPGSetEffectsConfig.AUTO_DISABLE_CUSTOM_TOOLTIP_HEADER_WITH_TOOLTIP_MODS.get() && hasExternalTooltipMod()) {
            return false;
        }

        return true;
    }

    public static boolean shouldUseCustomColors() {
        if (!RPGSetEffectsConfig.ENABLE_CUSTOM_TOOLTIP_COLORS.get()) {
            return false;
        }

        if (RPGSetEffectsConfig.AUTO_DISABLE_CUSTOM_TOOLTIP_COLORS_WITH_TOOLTIP_MODS.get() && hasExternalTooltipMod()) {
            return false;
        }

        return true;
    }
}

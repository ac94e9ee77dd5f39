/*
 * Keeps one shared, static elapsed-time clock for tooltip animation, restarting it when a
 * different item-and-suffix key arrives or when calls pause longer than RESET_GAP_MS.
 */
package com.talvevio.rpgseteffects.client.tooltip;

import net.minecraft.world.item.ItemStack;

/**
 * Tracks elapsed animation time for the currently hovered tooltip.
 */
public final class RPGSetTooltipAnimator {

    private static String lastKey = "";
    private static long startMs = 0L;
    private static long lastFrameMs = 0L;
    private static final long RESET_GAP_MS = 180L;

    private RPGSetTooltipAnimator() {}

    public static long getElapsed(ItemStack stack, String suffix) {
        long now = System.currentTimeMillis();
        String key = buildKey(stack, suffix);

        boolean keyChanged = !key.equals(lastKey);
        // Calls at 1000 and 1100 ms continue the clock, while a call at 1300 ms comes 200 ms after
        // the last and restarts it at 0; the first call restarts it because lastFrameMs starts at
        // 0.
        boolean timedOut = now - lastFrameMs > RESET_GAP_MS;

        if (keyChanged || timedOut) {
            startMs = now;
            lastKey = key;
        }

        lastFrameMs = now;
        return Math.max(0L, now - startMs);
    }

    private static String buildKey(ItemStack stack, String suffix) {
        String itemPart = stack.m_41720_().toString();
        return itemPart + "|" + suffix;
    }
}

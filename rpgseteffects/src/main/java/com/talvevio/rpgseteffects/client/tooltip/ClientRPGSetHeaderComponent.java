/*
 * Draws a custom tooltip header: a tinted, bordered panel with a colored band, drifting two-pixel
 * particles, title and subtype text on the left and an enlarged item icon on the right. The
 * constructor takes all values from RPGSetTooltipHeaderData and fixes the size once, and m_142103_
 * and m_142069_ return that stored size, which m_183452_ then paints within. Particle motion
 * follows the elapsed time from RPGSetTooltipAnimator, keyed by the item and by the relic or
 * artifact flag. Colors are packed ARGB ints adjusted through withAlpha, brighten and darken.
 */
package com.talvevio.rpgseteffects.client.tooltip;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Optional tooltip header renderer for relics and set artifacts.
 */
public final class ClientRPGSetHeaderComponent implements ClientTooltipComponent {

    // === Tunables ========================================================
    private static final int PAD_LEFT        = 8;
    private static final int PAD_RIGHT       = 10;
    private static final int PAD_TOP         = 6;
    private static final int PAD_BOTTOM      = 8;

    private static final int ICON_SIZE       = 30;   // px
    private static final int GAP_TEXT_ICON   = 12;   // px

    private static final int TITLE_Y         = PAD_TOP;
    /**
     * The subtype line is drawn 12 px below the title, so with PAD_TOP 6 the two lines sit at
     * offsets 6 and 18 from the top.
     */
    private static final int SUBTYPE_Y       = PAD_TOP + 12;
    // =====================================================================

    private final ItemStack stack;
    private final FormattedCharSequence title;
    private final FormattedCharSequence subtype;
    private final int primaryColor;
    private final int secondaryColor;
    private final boolean relic;

    private final int width;
    private final int height;

    public ClientRPGSetHeaderComponent(RPGSetTooltipHeaderData data) {
        Font font = Minecraft.m_91087_().f_91062_;

        this.stack = data.stack();
        this.title = data.title().m_7532_();
        this.subtype = data.subtype().m_7532_();
        this.primaryColor = data.primaryColor();
        this.secondaryColor = data.secondaryColor();
        this.relic = data.relic();

        // The wider of the two text lines sets the width, so a long subtype widens the header just
        // as a long title does.
        int textWidth = Math.max(font.m_92724_(this.title), font.m_92724_(this.subtype));

        // Width is the text plus 60 px of fixed space (8 + 12 + 30 + 10), so 100 px of text gives
        // 160, and the icon slot is kept even for short text; height stays at 42 whatever the
        // font.
        this.width = PAD_LEFT + textWidth + GAP_TEXT_ICON + ICON_SIZE + PAD_RIGHT;
        this.height = 42;
    }

    @Override
    public int m_142103_() {
        return height;
    }

    @Override
    public int m_142069_(Font font) {
        return width;
    }

    @Override
    public void m_183452_(Font font, int x, int y, GuiGraphics gg) {
        int left = x;
        int top = y;
        int right = x + width;
        int bottom = y + height;

        // The background is secondaryColor darkened by 78% and given alpha 240, so a red channel
        // of 124 becomes 27 (124 × 0.22 = 27.28, truncated).
        int bg = withAlpha(darken(secondaryColor, 0.78f), 240);
        int borderLight = withAlpha(brighten(primaryColor, 0.18f), 255);
        int borderDark = withAlpha(darken(primaryColor, 0.15f), 255);

        gg.m_280509_(left, top, right, bottom, bg);
        // The four one-pixel edge strips use borderLight on the top and left edges and borderDark
        // on the bottom and right edges.
        gg.m_280509_(left, top, right, top + 1, borderLight);
        gg.m_280509_(left, bottom - 1, right, bottom, borderDark);
        gg.m_280509_(left, top, left + 1, bottom, borderLight);
        gg.m_280509_(right - 1, top, right, bottom, borderDark);

        int band = withAlpha(primaryColor, relic ? 32 : 24);
        gg.m_280509_(left + 2, top + 2, right - 2, top + 10, band);

        // Particles get the panel inset by 3 px on each side, which keeps them inside the border
        // strips.
        renderParticles(gg, left + 3, top + 3, width - 6, height - 6,
                RPGSetTooltipAnimator.getElapsed(stack, relic ? "relic" : "artifact"));

        int textX = x + PAD_LEFT;
        gg.m_280649_(font, title, textX, y + TITLE_Y, primaryColor, false);
        gg.m_280649_(font, subtype, textX, y + SUBTYPE_Y, 0xFFB7B7B7, false);

        // The icon is right-aligned inside PAD_RIGHT: a header at x 0 with width 160 places it at
        // x 120.
        int iconX = right - PAD_RIGHT - ICON_SIZE;
        int iconY = y + 3;

        // ICON_SIZE / 16 gives 1.875, passed as the x and y factor together with the translation
        // to iconX, iconY at z 200 before the stack is drawn at 0, 0.
        float iconScale = ICON_SIZE / 16.0f;
        gg.m_280168_().m_85836_();
        gg.m_280168_().m_252880_(iconX, iconY, 200.0f);
        gg.m_280168_().m_85841_(iconScale, iconScale, 1.0f);
        gg.m_280480_(stack, 0, 0);
        gg.m_280168_().m_85849_();
    }

    private void renderParticles(GuiGraphics gg, int left, int top, int w, int h, long time) {
        for (int i = 0; i < 7; i++) {
            // Each particle moves right one pixel per 15 ms, is offset 12 px per index and wraps
            // at max(10, w - 4); with time 1500 and w 154, particle 0 sits 100 px in.
            int px = left + (int)((time / 15L + (i * 12)) % Math.max(10, w - 4));
            // Height comes from |sin| times 7.5, truncated to 0 to 7 px, with the phase shifted
            // 0.85 rad per particle so that the particles bob out of step.
            int py = top + Math.abs((int)(Math.sin((time / 170.0) + i * 0.85) * 7.5)) % Math.max(8, h - 4);
            // Even-index particles use primaryColor and odd ones a brightened secondaryColor, and
            // relics get a higher alpha for both.
            int color = (i % 2 == 0)
                    ? withAlpha(primaryColor, relic ? 114 : 88)
                    : withAlpha(brighten(secondaryColor, 0.22f), relic ? 58 : 48);
            gg.m_280509_(px, py, px + 2, py + 2, color);
        }
    }

    private static int withAlpha(int rgb, int alpha) {
        // Replaces the alpha byte and keeps the RGB bits, so withAlpha(0xFF123456, 240) gives
        // 0xF0123456; alpha is masked to 8 bits.
        return ((alpha & 0xFF) << 24) | (rgb & 0x00FFFFFF);
    }

    private static int brighten(int color, float amount) {
        int a = (color >>> 24) & 0xFF;
        int r = (color >>> 16) & 0xFF;
        int g = (color >>> 8) & 0xFF;
        int b = color & 0xFF;

        // Each channel moves the given fraction of the way toward 255: red 100 with 0.18 becomes
        // 127 (100 + 155 × 0.18 = 127.9, truncated); alpha is kept.
        r = Math.min(255, (int)(r + (255 - r) * amount));
        g = Math.min(255, (int)(g + (255 - g) * amount));
        b = Math.min(255, (int)(b + (255 - b) * amount));

        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int darken(int color, float amount) {
        int a = (color >>> 24) & 0xFF;
        int r = (color >>> 16) & 0xFF;
        int g = (color >>> 8) & 0xFF;
        int b = color & 0xFF;

        // Each channel is scaled by 1 - amount, so 200 with 0.15 becomes 170; alpha is kept.
        r = Math.max(0, (int)(r * (1.0f - amount)));
        g = Math.max(0, (int)(g * (1.0f - amount)));
        b = Math.max(0, (int)(b * (1.0f - amount)));

        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}

/*
 * Holds plain static copies of the ClientConfig HUD values for the renderer, plus a derived icon
 * spacing; until syncFromConfig runs, the starting values match the config defaults.
 */
package com.talvevio.rpgseteffects.config;

public class SetOverlayConfig {
    public static OverlayPosition position = OverlayPosition.BOTTOM_RIGHT;
    public static float iconScale = 0.5f;
    public static int iconSpacing = 20;
    public static boolean verticalLayout = false;
    public static boolean showIcons = true;

    public static void syncFromConfig() {
        iconScale = ClientConfig.iconScale.get().floatValue();
        verticalLayout = ClientConfig.verticalLayout.get();
        position = ClientConfig.overlayPosition.get();
        showIcons = ClientConfig.showSetIcons.get();

        // Spacing is the scaled icon width plus 4 pixels: scale 0.5 gives 16 + 4 = 20, and scale
        // 2.0 gives 64 + 4 = 68.
        int scaledSize = (int) (32 * iconScale);
        iconSpacing = scaledSize + 4;

        if (iconSpacing < scaledSize) {
            iconSpacing = scaledSize + 2;
            System.out.println("[RPGSetEffects] iconSpacing ajustado automÃ¡ticamente para evitar solapamiento.");
        }
    }

}

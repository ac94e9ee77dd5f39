/*
 * Declares the client-side HUD settings in a "hud" section of a Forge config spec, and
 * SetOverlayConfig copies them into plain static fields. SPEC is built only after every value is
 * defined and the section is popped, so all four values belong to it.
 */
package com.talvevio.rpgseteffects.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ClientConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.EnumValue<OverlayPosition> overlayPosition;
    public static final ForgeConfigSpec.DoubleValue iconScale;
    public static final ForgeConfigSpec.BooleanValue verticalLayout;
    public static final ForgeConfigSpec.BooleanValue showSetIcons;


    static {
        BUILDER.comment("Visual configuration for the active set HUD").push("hud");

        overlayPosition = BUILDER
                .comment("HUD position on screen. Selectable from the config menu.")
                .defineEnum("overlayPosition", OverlayPosition.BOTTOM_RIGHT);

        // Forge keeps this value within 0.25 to 2.0. The default of 0.5 makes the 32-pixel icons
        // draw at 16 pixels.
        iconScale = BUILDER
                .comment("Visual scale of icons (1.0 = full size, 0.75 = smaller, 0.5 = compact)")
                .defineInRange("iconScale", 0.5, 0.25, 2.0);

        verticalLayout = BUILDER
                .comment("If enabled, icons are rendered vertically instead of horizontally.")
                .define("verticalLayout", false);

        showSetIcons = BUILDER
                .comment("If enabled, active set icons are shown on the HUD.")
                .define("showSetIcons", true);

        BUILDER.pop();
        SPEC = BUILDER.build();

    }


}

// Stand-in for Mojang library's RenderSystem (stubs/): only what rpgseteffects calls, not the real class.
package com.mojang.blaze3d.systems;

/** Render state; drawing is a no-op in the stand-in. */
public class RenderSystem {
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
    }
}

// Stand-in for Mojang library's Window (stubs/): only what rpgseteffects calls, not the real class.
package com.mojang.blaze3d.platform;

/** The game window; the stand-in only knows its GUI-scaled size (854x480 at GUI scale 2). */
public class Window {
    private int guiScaledWidth = 427;
    private int guiScaledHeight = 240;

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}

// Stand-in for Mojang library's InputConstants (stubs/): only what rpgseteffects calls, not the real class.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

/** GLFW key codes, and the stand-in keyboard: which keys are held down (set by tests or Minecraft.pressKey). */
public class InputConstants {
    public static final int KEY_E = 69;
    public static final int KEY_J = 74;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_LSHIFT = 340;
    public static final int KEY_RSHIFT = 344;

    private static final Set<Integer> DOWN = new HashSet<>();

    /** Whether the key is held down on the stand-in keyboard. */
    public static boolean isKeyDown(int key) {
        return DOWN.contains(key);
    }

    /** Stand-in keyboard: holds a key down or lets it go. */
    public static void setKeyDown(int key, boolean down) {
        if (down) DOWN.add(key);
        else DOWN.remove(key);
    }
}

// Stand-in for Minecraft's KeyMapping (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named key binding: counts its clicks until consumed. */
public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private int key;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.key = keyCode;
        ALL.put(name, this);
    }

    /** consumeClick: true once per click not yet consumed. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** A key was pressed: every binding on it gets a click. */
    public static void click(int keyCode) {
        for (KeyMapping k : ALL.values()) {
            if (k.key == keyCode) k.clickCount++;
        }
    }
}

// Stand-in for Minecraft's KeyMapping (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A named key binding: counts its clicks until consumed, and knows whether its key is held. */
public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final int defaultKey;
    private final String category;
    private int key;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.defaultKey = keyCode;
        this.key = keyCode;
        this.category = category;
        ALL.put(name, this);
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public int getKey() {
        return key;
    }

    public int getDefaultKey() {
        return defaultKey;
    }

    public void setKey(int keyCode) {
        this.key = keyCode;
    }

    /** consumeClick: true once per click not yet consumed. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean consumeClick() {
        return m_90859_();
    }

    /** isDown */
    public boolean m_90857_() {
        return down;
    }

    public boolean isDown() {
        return m_90857_();
    }

    /** Stand-in: one press of this binding (a click, as the keyboard handler records it). */
    public void press() {
        clickCount++;
    }

    /** A key was pressed: every binding on it gets a click. */
    public static void click(int keyCode) {
        for (KeyMapping k : ALL.values()) {
            if (k.key == keyCode) k.clickCount++;
        }
    }

    /** A key went down or up: the bindings on it follow. */
    public static void set(int keyCode, boolean down) {
        for (KeyMapping k : ALL.values()) {
            if (k.key == keyCode) k.down = down;
        }
    }

    public static void releaseAll() {
        for (KeyMapping k : ALL.values()) k.down = false;
    }

    /** Stand-in: the binding with this name (translation key), or null. */
    public static KeyMapping get(String name) {
        return ALL.get(name);
    }

    public static List<KeyMapping> all() {
        return new ArrayList<>(ALL.values());
    }
}

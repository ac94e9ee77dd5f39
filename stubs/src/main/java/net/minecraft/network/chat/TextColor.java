// Stand-in for Minecraft's TextColor (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** An RGB text colour; named when it comes from a ChatFormatting colour. */
public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    /** fromRgb */
    public static TextColor m_131266_(int rgb) { return new TextColor(rgb, null); }

    /** fromLegacyFormat: null for formats */
    public static TextColor m_131270_(ChatFormatting f) {
        return f.m_126664_() ? new TextColor(f.m_126665_(), f.m_126666_()) : null;
    }

    /** getValue */
    public int m_131265_() { return value; }

    /** serialize: the colour's name or #RRGGBB */
    public String m_131274_() { return name != null ? name : String.format("#%06X", value); }

    @Override public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }
    @Override public int hashCode() { return value; }
    @Override public String toString() { return m_131274_(); }
}

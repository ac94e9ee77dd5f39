// Stand-in for Minecraft's FormattedCharSink (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    /** accept(index, style, codePoint): false stops the iteration */
    boolean m_6411_(int index, Style style, int codePoint);
}

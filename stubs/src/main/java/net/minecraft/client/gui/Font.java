// Stand-in for Minecraft's Font (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/** Text measuring with a fixed width per character (drawing is a no-op in the stand-in). */
public class Font {
    /** Width of every character, in GUI pixels. */
    public static final int CHAR_WIDTH = 6;

    /** width(FormattedCharSequence) */
    public int m_92724_(FormattedCharSequence text) {
        String plain = FormattedCharSequence.plainText(text);
        return plain.codePointCount(0, plain.length()) * CHAR_WIDTH;
    }

    /** width(FormattedText) */
    public int m_92852_(FormattedText text) {
        return width(text.getString());
    }

    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }
}

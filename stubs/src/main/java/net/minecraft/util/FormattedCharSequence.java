// Stand-in for Minecraft's FormattedCharSequence (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

import java.util.List;

/** Styled characters in display order, fed one code point at a time to a sink (stops when the sink answers false). */
@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);

    /** forward(text, style) */
    static FormattedCharSequence m_13714_(String text, Style style) {
        return sink -> {
            int i = 0;
            while (i < text.length()) {
                // A lone surrogate goes out unchanged; Minecraft sends U+FFFD for it.
                int cp = text.codePointAt(i);
                if (!sink.m_6411_(i, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }

    /** composite */
    static FormattedCharSequence m_13722_(List<FormattedCharSequence> parts) {
        return sink -> {
            for (FormattedCharSequence p : parts) if (!p.accept(sink)) return false;
            return true;
        };
    }

    /** Stand-in helper: the plain characters (for Font widths and checks). */
    static String plainText(FormattedCharSequence seq) {
        StringBuilder sb = new StringBuilder();
        seq.accept((index, style, cp) -> {
            sb.appendCodePoint(cp);
            return true;
        });
        return sb.toString();
    }
}

// Stand-in for Minecraft's TranslatableContents (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.network.chat.contents;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A translation key with arguments; resolved through Language each time, with %s / %1$s / %% like Minecraft. */
public class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args == null ? new Object[0] : args;
    }

    @Override
    public String text() {
        String format = Language.m_128107_().m_6834_(key);
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(format);
        int pos = 0, next = 0;
        while (m.find(pos)) {
            out.append(format, pos, m.start());
            pos = m.end();
            String type = m.group(2);
            if ("%".equals(type)) {
                out.append('%');
            } else if ("s".equals(type)) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index outside the arguments becomes an empty string here; in Minecraft it
                // makes the whole translated text show unformatted.
                out.append(index >= 0 && index < args.length ? argText(args[index]) : "");
            } else {
                return key; // unsupported format: Minecraft shows the key
            }
            if (pos >= format.length()) break;
        }
        if (pos < format.length()) out.append(format.substring(pos));
        return out.toString();
    }

    private static String argText(Object arg) {
        if (arg instanceof FormattedText t) return t.getString();
        return String.valueOf(arg);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && t.key.equals(key) && Arrays.equals(t.args, args);
    }

    @Override
    public int hashCode() { return Objects.hash(key, Arrays.hashCode(args)); }

    @Override
    public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}

// Stand-in for Minecraft's Component (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

import java.util.ArrayList;
import java.util.List;

/** A text tree: contents + style + siblings. getString() resolves translations through Language. */
public interface Component extends FormattedText {

    /** getStyle */
    Style m_7383_();

    /** getContents */
    ComponentContents m_214077_();

    /** getSiblings */
    List<Component> m_7360_();

    /** copy: same contents, style and siblings */
    default MutableComponent m_6881_() {
        MutableComponent c = new MutableComponent(m_214077_());
        c.m_6270_(m_7383_());
        c.m_7360_().addAll(m_7360_());
        return c;
    }

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(m_214077_().text());
        for (Component s : m_7360_()) sb.append(s.getString());
        return sb.toString();
    }

    /** getVisualOrderText: the characters with their effective styles */
    default FormattedCharSequence m_7532_() {
        List<FormattedCharSequence> parts = new ArrayList<>();
        collect(this, Style.f_131099_, parts);
        return FormattedCharSequence.m_13722_(parts);
    }

    private static void collect(Component c, Style parent, List<FormattedCharSequence> out) {
        Style style = c.m_7383_().m_131146_(parent);
        out.add(FormattedCharSequence.m_13714_(c.m_214077_().text(), style));
        for (Component s : c.m_7360_()) collect(s, style, out);
    }

    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(new LiteralContents(text)); }

    /** translatable */
    static MutableComponent m_237115_(String key) { return new MutableComponent(new TranslatableContents(key, new Object[0])); }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(new TranslatableContents(key, args)); }

    /** empty */
    static MutableComponent m_237119_() { return new MutableComponent(ComponentContents.EMPTY); }
}

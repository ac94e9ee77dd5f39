// Stand-in for Minecraft's StringTag (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) { this.data = data; }

    /** valueOf */
    public static StringTag m_129297_(String data) { return new StringTag(data); }

    /** getAsString */
    public String m_7916_() { return data; }

    @Override public byte m_7060_() { return TAG_STRING; }
    @Override public Tag m_6426_() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeUTF(data); }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
    /**
     * Always quotes with double quotes and escapes them; Minecraft uses single quotes when a
     * double quote comes first, giving 'a"b'.
     */
    @Override public String toString() { return "\"" + data.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
}

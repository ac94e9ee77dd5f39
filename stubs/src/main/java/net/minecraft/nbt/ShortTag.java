// Stand-in for Minecraft's ShortTag (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    private ShortTag(short data) { this.data = data; }

    /** valueOf */
    public static ShortTag m_129258_(short data) { return new ShortTag(data); }

    @Override public Number getAsNumber() { return data; }
    @Override public byte m_7060_() { return TAG_SHORT; }
    @Override public void write(DataOutput out) throws IOException { out.writeShort(data); }
    @Override public String toString() { return data + "s"; }
}

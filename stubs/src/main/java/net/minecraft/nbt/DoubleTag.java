// Stand-in for Minecraft's DoubleTag (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) { this.data = data; }

    /** valueOf */
    public static DoubleTag m_128500_(double data) { return new DoubleTag(data); }

    @Override public Number getAsNumber() { return data; }
    @Override public byte m_7060_() { return TAG_DOUBLE; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(data); }
    @Override public String toString() { return data + "d"; }
}

// Stand-in for Minecraft's IntTag (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) { this.data = data; }

    /** valueOf */
    public static IntTag m_128679_(int data) { return new IntTag(data); }

    @Override public Number getAsNumber() { return data; }
    @Override public byte m_7060_() { return TAG_INT; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(data); }
    @Override public String toString() { return data + ""; }
}

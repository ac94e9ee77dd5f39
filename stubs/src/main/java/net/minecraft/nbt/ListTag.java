// Stand-in for Minecraft's ListTag (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags that all have one type (set by the first element), like Minecraft's. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    public ListTag() {}

    @Override public byte m_7060_() { return TAG_LIST; }

    /** getElementType */
    public int m_7264_() { return type; }

    @Override
    public ListTag m_6426_() {
        ListTag c = new ListTag();
        c.type = type;
        for (Tag t : list) c.list.add(t.m_6426_());
        return c;
    }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }

    @Override
    public Tag set(int i, Tag t) {
        check(t);
        return list.set(i, t);
    }

    @Override
    public void add(int i, Tag t) {
        check(t);
        list.add(i, t);
    }

    @Override
    public Tag remove(int i) {
        Tag t = list.remove(i);
        if (list.isEmpty()) type = TAG_END;
        return t;
    }

    /**
     * Unlike Minecraft's ListTag, which refuses an end tag, this check accepts one and takes its
     * type.
     */
    private void check(Tag t) {
        if (t == null) throw new NullPointerException();
        if (type != TAG_END && list.size() > 0 && t.m_7060_() != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
        }
        type = t.m_7060_();
    }

    /** getCompound(i): a new empty compound when out of range or not a compound */
    public CompoundTag m_128728_(int i) {
        if (i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c) return c;
        return new CompoundTag();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? TAG_END : type);
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }

    static ListTag readPayload(DataInput in) throws IOException {
        byte t = in.readByte();
        int n = in.readInt();
        ListTag l = new ListTag();
        // Minecraft's list reader throws past a nesting depth of 512; this one reads any depth.
        for (int i = 0; i < n; i++) l.add(Tag.read(t, in));
        return l;
    }

    @Override public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }
    @Override public int hashCode() { return list.hashCode(); }
}

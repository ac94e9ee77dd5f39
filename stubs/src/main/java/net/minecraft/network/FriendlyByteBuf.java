// Stand-in for Minecraft's FriendlyByteBuf (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

/** A growable byte buffer with separate reader and writer positions (big-endian, like netty). */
public class FriendlyByteBuf {
    private byte[] data;
    private int readerIndex;
    private int writerIndex;

    public FriendlyByteBuf() {
        this.data = new byte[64];
    }

    /** A buffer holding a copy of the given bytes, ready to read. */
    public FriendlyByteBuf(byte[] bytes) {
        this.data = Arrays.copyOf(bytes, Math.max(bytes.length, 16));
        this.writerIndex = bytes.length;
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    /** The unread bytes, copied. */
    public byte[] toByteArray() {
        return Arrays.copyOfRange(data, readerIndex, writerIndex);
    }

    private void ensure(int more) {
        if (writerIndex + more > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + more));
        }
    }

    private void need(int n) {
        if (readableBytes() < n) {
            throw new IndexOutOfBoundsException("Need " + n + " bytes, " + readableBytes() + " readable");
        }
    }

    // ---- primitives ----

    public FriendlyByteBuf writeByte(int value) {
        ensure(1);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        need(1);
        return data[readerIndex++];
    }

    public short readUnsignedByte() {
        return (short) (readByte() & 0xFF);
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeShort(int value) {
        writeByte(value >> 8);
        return writeByte(value);
    }

    public short readShort() {
        return (short) (((readByte() & 0xFF) << 8) | (readByte() & 0xFF));
    }

    public FriendlyByteBuf writeInt(int value) {
        writeShort(value >> 16);
        return writeShort(value);
    }

    public int readInt() {
        return ((readShort() & 0xFFFF) << 16) | (readShort() & 0xFFFF);
    }

    public FriendlyByteBuf writeLong(long value) {
        writeInt((int) (value >> 32));
        return writeInt((int) value);
    }

    public long readLong() {
        return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
    }

    public FriendlyByteBuf writeDouble(double value) {
        return writeLong(Double.doubleToLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public FriendlyByteBuf writeBytes(byte[] bytes) {
        ensure(bytes.length);
        System.arraycopy(bytes, 0, data, writerIndex, bytes.length);
        writerIndex += bytes.length;
        return this;
    }

    /**
     * Netty's readBytes(int) returns a new ByteBuf; this one returns the bytes as an array.
     */
    public byte[] readBytes(int length) {
        need(length);
        byte[] out = Arrays.copyOfRange(data, readerIndex, readerIndex + length);
        readerIndex += length;
        return out;
    }

    // ---- Minecraft types ----

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new IllegalStateException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        return writeLong(uuid.getLeastSignificantBits());
    }

    /** readUUID */
    public UUID m_130259_() {
        return new UUID(readLong(), readLong());
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String text) {
        // Minecraft's writeUtf throws an EncoderException for text over 32767 characters; this one
        // writes text of any length.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        return writeBytes(bytes);
    }

    /** readUtf */
    public String m_130277_() {
        // There is no length limit here, unlike Minecraft's readUtf, which rejects strings over
        // 32767 characters with a DecoderException.
        return new String(readBytes(readVarInt()), StandardCharsets.UTF_8);
    }

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        return m_130070_(id.toString());
    }

    /** readResourceLocation */
    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130277_());
    }

    /** writeNbt: binary NBT; null is written as a single end tag. */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) return writeByte(Tag.TAG_END);
        return writeBytes(NbtIo.toBytes(tag));
    }

    /** readNbt (null when null was written) */
    public CompoundTag m_130260_() {
        need(1);
        if (data[readerIndex] == Tag.TAG_END) {
            readerIndex++;
            return null;
        }
        // Minecraft's readNbt reads through an NbtAccounter with a two-megabyte quota; this read
        // has no size cap.
        ByteArrayInputStream in = new ByteArrayInputStream(data, readerIndex, readableBytes());
        int before = in.available();
        try {
            CompoundTag tag = NbtIo.m_128928_(new DataInputStream(in));
            readerIndex += before - in.available();
            return tag;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.network;

import java.nio.ByteBuffer;

/** A growable byte buffer: written in order, then read back in the same order. */
public class FriendlyByteBuf {
    private ByteBuffer out = ByteBuffer.allocate(64);
    private int readIndex;

    private ByteBuffer room(int bytes) {
        if (out.remaining() < bytes) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(out.capacity() * 2, out.position() + bytes));
            bigger.put(out.flip());
            out = bigger;
        }
        return out;
    }

    private int take(int bytes) {
        if (readIndex + bytes > out.position()) throw new IndexOutOfBoundsException("read past the written bytes");
        readIndex += bytes;
        return readIndex - bytes;
    }

    public FriendlyByteBuf writeByte(int value) {
        room(1).put((byte) value);
        return this;
    }

    public byte readByte() { return out.get(take(1)); }

    public FriendlyByteBuf writeBoolean(boolean value) { return writeByte(value ? 1 : 0); }

    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf writeInt(int value) {
        room(4).putInt(value);
        return this;
    }

    public int readInt() { return out.getInt(take(4)); }

    public FriendlyByteBuf writeFloat(float value) {
        room(4).putFloat(value);
        return this;
    }

    public float readFloat() { return out.getFloat(take(4)); }

    public FriendlyByteBuf writeDouble(double value) {
        room(8).putDouble(value);
        return this;
    }

    public double readDouble() { return out.getDouble(take(8)); }

    /** Seven bits a byte, low bits first; the top bit says another byte follows. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        // Gives up when the fifth byte still has its top bit set, without reading a sixth byte as
        // the game does, and throws IllegalStateException where the game throws a plain
        // RuntimeException.
        throw new IllegalStateException("VarInt too big");
    }
}

/* Stand-in for the host (Minecraft): a byte buffer that payloads are written to and read from. */
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.util.Arrays;

import net.minecraft.core.BlockPos;

public final class RegistryFriendlyByteBuf {
    private final ByteBuffer buffer;

    public RegistryFriendlyByteBuf() {
        // Fixed 1 MiB capacity here, overflow throws BufferOverflowException; Minecraft's buffer
        // grows.
        buffer = ByteBuffer.allocate(1 << 20);
    }

    public RegistryFriendlyByteBuf(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes);
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buffer.array(), buffer.position());
    }

    public void writeBoolean(boolean value) {
        buffer.put((byte) (value ? 1 : 0));
    }

    public boolean readBoolean() {
        return buffer.get() != 0;
    }

    public void writeByte(int value) {
        buffer.put((byte) value);
    }

    public short readUnsignedByte() {
        return (short) (buffer.get() & 0xFF);
    }

    public void writeBlockPos(BlockPos pos) {
        buffer.putLong(pos.asLong());
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(buffer.getLong());
    }

    public void writeLongArray(long[] values) {
        // Length is a fixed four-byte int; Minecraft writes a VarInt.
        buffer.putInt(values.length);
        for (long value : values) buffer.putLong(value);
    }

    public long[] readLongArray() {
        long[] values = new long[buffer.getInt()];
        for (int i = 0; i < values.length; i++) values[i] = buffer.getLong();
        return values;
    }
}

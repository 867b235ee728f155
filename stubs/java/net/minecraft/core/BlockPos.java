/* Stand-in for the host (Minecraft): an immutable block position. */
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.List;

public record BlockPos(int getX, int getY, int getZ) {
    /**
     * A list shorter than three throws IndexOutOfBoundsException here and extra entries are
     * dropped; Minecraft's codec returns an error result unless there are exactly three.
     */
    public static final Codec<BlockPos> CODEC = Codec.INT.listOf().xmap(
            list -> new BlockPos(list.get(0), list.get(1), list.get(2)),
            pos -> List.of(pos.getX, pos.getY, pos.getZ));

    public BlockPos relative(Direction direction, int distance) {
        return new BlockPos(getX + direction.getStepX() * distance, getY + direction.getStepY() * distance,
                getZ + direction.getStepZ() * distance);
    }

    public BlockPos relative(Direction direction) {
        return relative(direction, 1);
    }

    public BlockPos above(int distance) {
        return relative(Direction.UP, distance);
    }

    public BlockPos above() {
        return above(1);
    }

    public BlockPos below() {
        return above(-1);
    }

    public BlockPos immutable() {
        return this;
    }

    /** Packs x and z into 26 bits each and y into 12. */
    public long asLong() {
        return ((long) getX & 0x3FFFFFFL) << 38 | ((long) getZ & 0x3FFFFFFL) << 12 | getY & 0xFFFL;
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public double distSqr(BlockPos other) {
        double dx = getX - other.getX, dy = getY - other.getY, dz = getZ - other.getZ;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public String toString() {
        return "(" + getX + ", " + getY + ", " + getZ + ")";
    }
}

/* Stand-in for the host (Minecraft): a square world border around 0, 0. */
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public final class WorldBorder {
    public int radius = 29_999_984;

    public boolean isWithinBounds(BlockPos pos) {
        return Math.abs(pos.getX()) < radius && Math.abs(pos.getZ()) < radius;
    }
}

/* Stand-in for the host (Minecraft): a hit on a block face. */
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public final class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final Direction direction;

    public BlockHitResult(BlockPos pos, Direction direction) {
        this.pos = pos;
        this.direction = direction;
    }

    /**
     * Always BLOCK here, whereas Minecraft's version reports MISS for miss results.
     */
    @Override
    public Type getType() {
        return Type.BLOCK;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    public Direction getDirection() {
        return direction;
    }
}

/* Stand-in for the host (Minecraft): finds an empty obsidian frame (interior 2..21 wide, 3..21 tall)
 * around a position along an axis, and fills its interior with nether portal blocks. */
package net.minecraft.world.level.portal;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class PortalShape {
    private static final int MAX_SIZE = 21;
    private final BlockPos bottomLeft;
    private final Direction right;
    private final Direction.Axis axis;
    private final int width;
    private final int height;

    private PortalShape(BlockPos bottomLeft, Direction right, Direction.Axis axis, int width, int height) {
        this.bottomLeft = bottomLeft;
        this.right = right;
        this.axis = axis;
        this.width = width;
        this.height = height;
    }

    /**
     * Only the given axis is tried here, whereas Minecraft's search falls back to the other
     * horizontal axis when this one gives no valid frame.
     */
    public static Optional<PortalShape> findEmptyPortalShape(Level level, BlockPos pos, Direction.Axis axis) {
        Direction right = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        Direction left = right.getOpposite();
        if (!isEmpty(level, pos)) return Optional.empty();
        BlockPos start = pos;
        for (int i = 0; i < MAX_SIZE && isEmpty(level, start.below()); i++) start = start.below();
        for (int i = 0; i < MAX_SIZE && isEmpty(level, start.relative(left)); i++) start = start.relative(left);
        int width = 0;
        while (width <= MAX_SIZE && isEmpty(level, start.relative(right, width)) && isFrame(level, start.relative(right, width).below())) {
            width++;
        }
        if (width < 2 || width > MAX_SIZE || !isFrame(level, start.relative(left)) || !isFrame(level, start.relative(right, width))) {
            return Optional.empty();
        }
        int height = 0;
        rows:
        while (height <= MAX_SIZE) {
            for (int w = 0; w < width; w++) {
                if (!isEmpty(level, start.relative(right, w).above(height))) break rows;
            }
            if (!isFrame(level, start.relative(left).above(height)) || !isFrame(level, start.relative(right, width).above(height))) {
                return Optional.empty();
            }
            height++;
        }
        if (height < 3 || height > MAX_SIZE) return Optional.empty();
        for (int w = 0; w < width; w++) {
            if (!isFrame(level, start.relative(right, w).above(height))) return Optional.empty();
        }
        return Optional.of(new PortalShape(start, right, axis, width, height));
    }

    /**
     * Only air and plain fire count as empty here, whereas Minecraft also accepts soul fire and
     * nether portal blocks.
     */
    private static boolean isEmpty(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.isAir() || state.is(Blocks.FIRE);
    }

    private static boolean isFrame(Level level, BlockPos pos) {
        return level.getBlockState(pos).is(Blocks.OBSIDIAN);
    }

    public void createPortalBlocks(Level level) {
        BlockState portal = Blocks.NETHER_PORTAL.defaultBlockState().withAxis(axis);
        for (int w = 0; w < width; w++) {
            for (int h = 0; h < height; h++) level.setBlock(bottomLeft.relative(right, w).above(h), portal, Block.UPDATE_ALL);
        }
    }
}

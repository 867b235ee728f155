/* Stand-in for the host (Minecraft): a block with its one property the mod needs, a portal's axis. */
package net.minecraft.world.level.block.state;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public record BlockState(Block getBlock, Direction.Axis axis) {
    public boolean is(Block block) {
        return getBlock == block;
    }

    public boolean isAir() {
        return getBlock == Blocks.AIR;
    }

    public BlockState withAxis(Direction.Axis value) {
        return new BlockState(getBlock, value);
    }

    @Override
    public String toString() {
        return getBlock + (axis == null ? "" : "[axis=" + axis.name().toLowerCase() + "]");
    }
}

/* Stand-in for the host (Minecraft): a block type. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;
    private final BlockState defaultState = new BlockState(this, null);

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public static int getId(BlockState state) {
        return BuiltInRegistries.BLOCK.getId(state.getBlock());
    }

    /** Drops a stack at the position; the stand-in hands it straight to the nearest player there. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        System.out.println("drop " + stack + " at " + pos);
        level.giveToNearestPlayer(pos, stack);
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.BLOCK.getKey(this));
    }
}

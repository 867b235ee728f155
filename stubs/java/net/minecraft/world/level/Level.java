/* Stand-in for the host (Minecraft): a level is a map of block positions to block states, with a
 * dimension, a game time and a world border. */
package net.minecraft.world.level;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));
    /**
     * One build range for every dimension here, while in Minecraft it comes from the dimension
     * type, the Nether and End spanning 0 to 256.
     */
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;

    protected final ResourceKey<Level> dimension;
    protected final Map<BlockPos, BlockState> blocks;
    protected final WorldBorder worldBorder;

    protected Level(ResourceKey<Level> dimension, Map<BlockPos, BlockState> blocks, WorldBorder worldBorder) {
        this.dimension = dimension;
        this.blocks = blocks;
        this.worldBorder = worldBorder;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public abstract boolean isClientSide();

    public abstract long getGameTime();

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInsideBuildHeight(pos)) return false;
        // Returns true even when the state is unchanged, where Minecraft returns false. Flags are
        // ignored, so no neighbour updates or client sync happen.
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean moving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** The stand-in keeps its whole small world loaded. */
    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    public boolean isInsideBuildHeight(BlockPos pos) {
        return pos.getY() >= MIN_Y && pos.getY() < MAX_Y;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    /** No spawn protection in the stand-in world. */
    public boolean mayInteract(Player player, BlockPos pos) {
        return true;
    }

    public void giveToNearestPlayer(BlockPos pos, ItemStack stack) {}
}

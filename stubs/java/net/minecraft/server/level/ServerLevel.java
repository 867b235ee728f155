/* Stand-in for the host (Minecraft): the server's level; it prints each block change, sound and event. */
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.storage.DimensionDataStorage;

public final class ServerLevel extends Level {
    public final MinecraftServer server;
    public long gameTime;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path folder) {
        super(dimension, new HashMap<>(), new WorldBorder());
        this.server = server;
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    public java.util.Map<BlockPos, BlockState> blocks() {
        return blocks;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean changed = !getBlockState(pos).equals(state);
        boolean done = super.setBlock(pos, state, flags);
        if (done && changed) System.out.println("block " + pos + " " + dimension + " -> " + state);
        return done;
    }

    public List<ServerPlayer> players() {
        return server.players.stream().filter(player -> player.level() == this).toList();
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Only advances game time and fires Fabric's end-of-level-tick event, while Minecraft's level
     * tick also runs entities, block ticks, weather and more before that event.
     */
    public void tick() {
        gameTime++;
        ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(this);
    }

    /**
     * The except argument is ignored here, whereas Minecraft leaves that player out when it sends
     * the sound to nearby players.
     */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("sound " + sound.location() + " " + source.name().toLowerCase() + " at " + pos
                + " volume " + volume + " pitch " + pitch);
    }

    public void levelEvent(Player player, int event, BlockPos pos, int data) {
        System.out.println("level event " + event + " at " + pos + " data " + data);
    }

    @Override
    public void giveToNearestPlayer(BlockPos pos, ItemStack stack) {
        players().stream().min((a, b) -> Double.compare(a.blockPosition().distSqr(pos), b.blockPosition().distSqr(pos)))
                .ifPresent(player -> player.getInventory().add(stack));
    }
}

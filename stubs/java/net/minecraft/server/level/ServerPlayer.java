/* Stand-in for the host (Minecraft): the server's object for a player. */
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public final class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerLevel level;
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, Body body) {
        super(body);
        this.server = server;
        this.level = level;
    }

    @Override
    public ServerLevel level() {
        return level;
    }
}

/* Stand-in for the host (Minecraft): the server's end of a player's connection. */
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public final class ServerGamePacketListenerImpl {
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }
}

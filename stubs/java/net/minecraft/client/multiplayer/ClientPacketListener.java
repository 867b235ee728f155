/* Stand-in for the host (Minecraft): the client's end of the in-process connection. */
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public final class ClientPacketListener {
    public final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }
}

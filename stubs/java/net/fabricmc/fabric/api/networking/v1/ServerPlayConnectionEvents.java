/* Stand-in for the host (Fabric API): server connection events. */
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ServerPlayConnectionEvents {
    public static final Event<Join> JOIN = Event.of(Join.class);
    public static final Event<Disconnect> DISCONNECT = Event.of(Disconnect.class);

    private ServerPlayConnectionEvents() {}

    public interface Join {
        /**
         * The sender is a plain Object here, not Fabric's PacketSender.
         */
        void onPlayReady(ServerGamePacketListenerImpl handler, Object sender, MinecraftServer server);
    }

    public interface Disconnect {
        void onPlayDisconnect(ServerGamePacketListenerImpl handler, MinecraftServer server);
    }
}

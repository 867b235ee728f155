/* Stand-in for the host (Fabric API): client connection events. */
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

/**
 * Only DISCONNECT here. Fabric API also has INIT and JOIN.
 */
public final class ClientPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT = Event.of(Disconnect.class);

    private ClientPlayConnectionEvents() {}

    public interface Disconnect {
        void onPlayDisconnect(ClientPacketListener handler, Minecraft client);
    }
}

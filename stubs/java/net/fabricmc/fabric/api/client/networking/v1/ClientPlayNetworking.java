/* Stand-in for the host (Fabric API): client side of play networking over the in-process connection. */
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // Replaces any earlier handler. Fabric API's method returns a boolean and refuses a second
        // registration for the same id.
        RECEIVERS.put(type.id(), handler);
    }

    public static boolean canReceive(CustomPacketPayload.Type<?> type) {
        return RECEIVERS.containsKey(type.id());
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return Minecraft.getInstance().getConnection() != null && ServerPlayNetworking.canReceive(type);
    }

    public static void send(CustomPacketPayload payload) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // Without a connection the payload is silently dropped. Fabric API throws
        // IllegalStateException when the client is not in game.
        if (connection == null) return;
        ServerPlayNetworking.receive(connection.serverPlayer, PayloadTypeRegistry.serverboundPlay().transfer(payload));
    }

    /** Called by the server's connection with a payload that came over it. */
    @SuppressWarnings("unchecked")
    public static void receive(CustomPacketPayload payload) {
        var handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
        if (handler != null) handler.receive(payload, new Context(Minecraft.getInstance()));
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {}
}

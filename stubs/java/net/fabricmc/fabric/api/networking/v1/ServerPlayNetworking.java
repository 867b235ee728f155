/* Stand-in for the host (Fabric API): server side of play networking over the in-process connection. */
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // A second handler for the same id replaces the first here; Fabric keeps the first and
        // returns false.
        RECEIVERS.put(type.id(), handler);
    }

    public static boolean canReceive(CustomPacketPayload.Type<?> type) {
        return RECEIVERS.containsKey(type.id());
    }

    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return player.connection != null && ClientPlayNetworking.canReceive(type);
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        if (player.connection == null) return;
        ClientPlayNetworking.receive(PayloadTypeRegistry.clientboundPlay().transfer(payload));
    }

    /** Called by the client's connection with a payload that came over it. */
    @SuppressWarnings("unchecked")
    public static void receive(ServerPlayer player, CustomPacketPayload payload) {
        // The handler runs at once on the calling thread; Fabric runs play payload handlers on the
        // server thread.
        var handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
        if (handler != null) handler.receive(payload, new Context(player.server, player));
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, ServerPlayer player) {}
}

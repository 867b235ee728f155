/*
 * Declares four custom payloads and connects them to server logic. Two travel from client to
 * server: a rotation preference and a quick-recovery request at a position. Their handlers are
 * moved onto the server thread. Two travel from server to client: the full frame and interior
 * position lists of the player's current level, and a one-off portal effect. Frame state is sent
 * on join, after each level change, and through syncFrameState to everyone in a level. Preferences
 * are cleared on disconnect. registerServer must run once at startup, before any of these payloads
 * are sent or received.
 */
package it.lansaza.portableportals.network;

import it.lansaza.portableportals.PortablePortals;
import it.lansaza.portableportals.portal.PortablePortalService;
import it.lansaza.portableportals.portal.PortablePortalState;
import it.lansaza.portableportals.portal.PortalGeometry;
import it.lansaza.portableportals.portal.PortalPlayerPreferences;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class PortalNetworking {
    /**
     * Effect kinds go over the wire as one byte and are read back unsigned, so these small codes
     * survive the round trip.
     */
    public static final int EFFECT_PLACEMENT = 0;
    public static final int EFFECT_RECOVERY = 1;
    public static final int EFFECT_PARTIAL = 2;

    private PortalNetworking() {
    }

    public static void registerServer() {
        // Each payload type is paired with its codec per direction, before the receivers below
        // that handle the serverbound ones.
        PayloadTypeRegistry.serverboundPlay()
                .register(RotatePayload.TYPE, RotatePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay()
                .register(QuickRecoveryPayload.TYPE, QuickRecoveryPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay()
                .register(FrameStatePayload.TYPE, FrameStatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay()
                .register(PortalEffectPayload.TYPE, PortalEffectPayload.CODEC);

        // Receivers run on the network thread; execute hands the work to the server thread, where
        // player and world state are changed.
        ServerPlayNetworking.registerGlobalReceiver(RotatePayload.TYPE, (payload, context) ->
                context.server().execute(() -> PortalPlayerPreferences.setRotated(
                        context.player(), payload.rotated())));
        // The position comes straight from the client's packet; whatever checks apply to it are
        // left to quickRecover.
        ServerPlayNetworking.registerGlobalReceiver(QuickRecoveryPayload.TYPE, (payload, context) ->
                context.server().execute(() -> PortablePortalService.quickRecover(
                        context.player(), payload.position())));
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                sendFrameState(handler.player));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                PortalPlayerPreferences.clear(handler.player));
        // After moving to another level, or respawning, the player gets that level's frame state in
        // place of the old one.
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.register((player, origin, destination) ->
                sendFrameState(player));
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) ->
                sendFrameState(newPlayer));
    }

    /**
     * Every player in the level gets the complete lists again, not just what changed.
     */
    public static void syncFrameState(ServerLevel level) {
        for (ServerPlayer player : PlayerLookup.level(level)) {
            sendFrameState(player);
        }
    }

    /**
     * kind is expected to be one of the EFFECT_ codes; the packet goes only to players within 64
     * blocks of the portal origin whose client accepts this payload.
     */
    public static void sendEffect(ServerLevel level, PortalGeometry portal, int kind, boolean quick) {
        PortalEffectPayload payload = new PortalEffectPayload(
                kind,
                portal.origin(),
                portal.widthDirection(),
                portal.preLit(),
                quick);
        for (ServerPlayer player : PlayerLookup.around(level, portal.origin(), 64.0)) {
            if (ServerPlayNetworking.canSend(player, PortalEffectPayload.TYPE)) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }

    /**
     * Clients that cannot receive this payload are skipped; the state is looked up for the level
     * the player is in now.
     */
    private static void sendFrameState(ServerPlayer player) {
        if (ServerPlayNetworking.canSend(player, FrameStatePayload.TYPE)) {
            var state = PortablePortalState.get(player.level());
            ServerPlayNetworking.send(player, new FrameStatePayload(
                    state.packedFramePositions(), state.packedInteriorPositions()));
        }
    }

    public record RotatePayload(boolean rotated) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<RotatePayload> TYPE = new CustomPacketPayload.Type<>(
                PortablePortals.id("rotate"));
        /**
         * A single boolean is written and read back, in the same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, RotatePayload> CODEC =
                StreamCodec.ofMember(
                        (payload, buffer) -> buffer.writeBoolean(payload.rotated),
                        buffer -> new RotatePayload(buffer.readBoolean()));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record QuickRecoveryPayload(BlockPos position) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<QuickRecoveryPayload> TYPE = new CustomPacketPayload.Type<>(
                PortablePortals.id("quick_recovery"));
        /**
         * The position is written with writeBlockPos, so it is read back as a BlockPos.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, QuickRecoveryPayload> CODEC =
                StreamCodec.ofMember(
                        (payload, buffer) -> buffer.writeBlockPos(payload.position),
                        buffer -> new QuickRecoveryPayload(buffer.readBlockPos()));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record FrameStatePayload(long[] framePositions, long[] interiorPositions)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<FrameStatePayload> TYPE = new CustomPacketPayload.Type<>(
                PortablePortals.id("frame_state"));
        /**
         * The two arrays are written frame first, then interior, each with its own length, and
         * must be read in that same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, FrameStatePayload> CODEC =
                StreamCodec.ofMember(
                        (payload, buffer) -> {
                            buffer.writeLongArray(payload.framePositions);
                            buffer.writeLongArray(payload.interiorPositions);
                        },
                        buffer -> new FrameStatePayload(
                                buffer.readLongArray(),
                                buffer.readLongArray()));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record PortalEffectPayload(
            int kind,
            BlockPos origin,
            Direction widthDirection,
            boolean preLit,
            boolean quick) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<PortalEffectPayload> TYPE = new CustomPacketPayload.Type<>(
                PortablePortals.id("portal_effect"));
        /**
         * Fields must be read in the order they are written: kind as a byte, origin, the direction
         * as its 3D data value in one byte (from3DDataValue turns it back into a Direction), then
         * the two flags.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, PortalEffectPayload> CODEC =
                StreamCodec.ofMember(
                        (payload, buffer) -> {
                            buffer.writeByte(payload.kind);
                            buffer.writeBlockPos(payload.origin);
                            buffer.writeByte(payload.widthDirection.get3DDataValue());
                            buffer.writeBoolean(payload.preLit);
                            buffer.writeBoolean(payload.quick);
                        },
                        buffer -> new PortalEffectPayload(
                                buffer.readUnsignedByte(),
                                buffer.readBlockPos(),
                                Direction.from3DDataValue(buffer.readUnsignedByte()),
                                buffer.readBoolean(),
                                buffer.readBoolean()));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}

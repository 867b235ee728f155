/* Stand-in for the host (Fabric API): payload codecs per direction. transfer really encodes a payload
 * to bytes through its StreamCodec and decodes it again, as the one in-process connection. */
package net.fabricmc.fabric.api.networking.v1;

import java.lang.reflect.RecordComponent;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry("C->S");
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry("S->C");
    private final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload>> codecs = new HashMap<>();
    private final String direction;

    private PayloadTypeRegistry(String direction) {
        this.direction = direction;
    }

    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND;
    }

    public <T extends CustomPacketPayload> PayloadTypeRegistry register(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        // A second codec for the same id replaces the first here, where Fabric's registry throws
        // on a duplicate id.
        codecs.put(type.id(), codec);
        return this;
    }

    @SuppressWarnings("unchecked")
    public CustomPacketPayload transfer(CustomPacketPayload payload) {
        Identifier id = payload.type().id();
        var codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) codecs.get(id);
        if (codec == null) throw new IllegalStateException("Payload " + id + " is not registered " + direction);
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf();
        codec.encode(out, payload);
        byte[] bytes = out.toByteArray();
        CustomPacketPayload received = codec.decode(new RegistryFriendlyByteBuf(bytes));
        System.out.println("payload " + direction + " " + id + " (" + bytes.length + " bytes) " + describe(received));
        return received;
    }

    private static String describe(CustomPacketPayload payload) {
        StringJoiner joiner = new StringJoiner(", ", "{", "}");
        for (RecordComponent component : payload.getClass().getRecordComponents()) {
            try {
                Object value = component.getAccessor().invoke(payload);
                joiner.add(component.getName() + "=" + (value instanceof long[] longs ? longs.length + " values" : value));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return joiner.toString();
    }
}

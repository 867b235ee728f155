/* Stand-in for the host (Minecraft): encodes and decodes a value on a byte buffer. */
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);

    static <B, V> StreamCodec<B, V> ofMember(BiConsumer<V, B> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
            @Override
            public V decode(B buffer) {
                return decoder.apply(buffer);
            }

            @Override
            public void encode(B buffer, V value) {
                encoder.accept(value, buffer);
            }
        };
    }

    /**
     * Encoding ignores the value; Minecraft's throws unless it equals the unit.
     */
    static <B, V> StreamCodec<B, V> unit(V value) {
        return ofMember((ignored, buffer) -> {}, buffer -> value);
    }
}

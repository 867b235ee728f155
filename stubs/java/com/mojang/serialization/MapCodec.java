/* Stand-in for the host (DataFixerUpper): a codec for fields of a JSON object. */
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract void encode(A value, JsonObject into);

    public abstract A decode(JsonObject from);

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public void encode(A ignored, JsonObject into) {}

            @Override
            public A decode(JsonObject from) {
                return value;
            }
        };
    }

    static <A> MapCodec<A> field(Codec<A> codec, String name, A defaultValue, boolean optional) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, JsonObject into) {
                // Writes the value even when it equals the optional default, which
                // DataFixerUpper's optionalFieldOf leaves out.
                into.add(name, codec.encode(value));
            }

            @Override
            public A decode(JsonObject from) {
                JsonElement element = from.get(name);
                if (element != null) return codec.decode(element);
                if (optional) return defaultValue;
                // A missing required key throws here, where DataFixerUpper returns an error
                // DataResult.
                throw new IllegalArgumentException("No key " + name + " in " + from);
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public Codec<A> codec() {
        return Codec.of(value -> {
            JsonObject object = new JsonObject();
            encode(value, object);
            return object;
        }, json -> decode(json.getAsJsonObject()));
    }
}

/* Stand-in for the host (DataFixerUpper): a codec between values and Gson's JSON tree. */
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * encode and decode here work only on Gson trees, return values directly and throw on failure.
 * DataFixerUpper's take DynamicOps and return a DataResult.
 */
public interface Codec<A> {
    Codec<String> STRING = of(JsonPrimitive::new, JsonElement::getAsString);
    Codec<Boolean> BOOL = of(JsonPrimitive::new, JsonElement::getAsBoolean);
    Codec<Integer> INT = of(JsonPrimitive::new, JsonElement::getAsInt);

    JsonElement encode(A value);

    A decode(JsonElement json);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            @Override
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }

    default <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        return of(value -> encode(from.apply(value)), json -> to.apply(decode(json)));
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray array = new JsonArray();
            list.forEach(value -> array.add(encode(value)));
            return array;
        }, json -> {
            List<A> list = new ArrayList<>();
            json.getAsJsonArray().forEach(element -> list.add(decode(element)));
            return list;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(this, name, null, false);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.field(this, name, defaultValue, true);
    }
}

/* Stand-in for the host (DataFixerUpper): builds a record codec from fields and a constructor. */
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>()).codec();
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    /**
     * Only groups of one or four fields exist here. DataFixerUpper's Instance offers group for one
     * to sixteen fields and combines them through its applicative types.
     */
    public static final class Instance<O> {
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) {
            return new P1<>(a);
        }

        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(a, b, c, d);
        }
    }

    public record P1<O, A>(RecordCodecBuilder<O, A> a) {
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, Function<A, O> constructor) {
            return build(List.of(a), args -> constructor.apply((A) args[0]));
        }
    }

    public record P4<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
            RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, Function4<A, B, C, D, O> constructor) {
            return build(List.of(a, b, c, d), args -> constructor.apply((A) args[0], (B) args[1], (C) args[2], (D) args[3]));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <O> MapCodec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        return new MapCodec<>() {
            @Override
            public void encode(O value, JsonObject into) {
                for (RecordCodecBuilder field : fields) field.field.encode(field.getter.apply(value), into);
            }

            @Override
            public O decode(JsonObject from) {
                Object[] args = new Object[fields.size()];
                for (int i = 0; i < args.length; i++) args[i] = fields.get(i).field.decode(from);
                return constructor.apply(args);
            }
        };
    }
}

/* Stand-in for the host (Minecraft): a registry of entries keyed by Identifier, in registration order. */
package net.minecraft.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final List<T> byIndex = new ArrayList<>();

    /**
     * Nothing freezes these registries, so registering works at any time; Minecraft rejects
     * registration once a registry is frozen.
     */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
        registry.byIndex.add(value);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return register(registry, key.location(), value);
    }

    public T get(Identifier id) {
        return byId.get(id);
    }

    public Identifier getKey(T value) {
        for (Map.Entry<Identifier, T> entry : byId.entrySet()) {
            if (entry.getValue() == value) return entry.getKey();
        }
        return null;
    }

    public int getId(T value) {
        return byIndex.indexOf(value);
    }

    public Iterable<Identifier> keySet() {
        return byId.keySet();
    }
}

// Plain stand-in for Minecraft, which is not rebuilt here: values by id and ids by value.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> idOf = new HashMap<>();

    public Registry(String name) {
        key = new ResourceKey<>(Identifier.parse(name));
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        // A repeated id replaces the earlier value; Minecraft throws on a duplicate key.
        registry.byId.put(id, value);
        registry.idOf.put(value, id);
        return value;
    }

    public ResourceKey<Registry<T>> key() {
        return key;
    }

    // null for an id that names nothing
    public T getValue(Identifier id) {
        return byId.get(id);
    }

    public Identifier getKey(T value) {
        return idOf.get(value);
    }
}

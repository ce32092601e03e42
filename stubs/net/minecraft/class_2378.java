// Stand-in for Minecraft's Registry (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public interface class_2378<T> extends class_7871<T> {
    T method_63535(class_2960 id);

    class_2960 method_10221(Object value);

    static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        ((class_2348<V>) registry).add(key.method_29177(), value);
        return value;
    }
}

// Stand-in for Minecraft's SimpleDefaultedRegistry (host class, not part of the mod): ids to entries
// in both directions; an unknown id or entry gives the default one.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2348<T> implements class_7922<T> {
    private final class_2960 defaultId;
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    public class_2348(String defaultId) { this.defaultId = class_2960.method_60654(defaultId); }

    void add(class_2960 id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        byId.put(id, value);
        ids.put(value, id);
    }

    @Override public T method_63535(class_2960 id) { return byId.getOrDefault(id, byId.get(defaultId)); }

    @Override public class_2960 method_10221(Object value) { return ids.getOrDefault(value, defaultId); }
}

// Stand-in for Minecraft's BlockState (host class, not part of the mod): a block with its properties
// as plain name/value strings (a door's "half", say).
package net.minecraft;

import java.util.Map;
import java.util.TreeMap;

public class class_2680 {
    private final class_2248 block;
    private final Map<String, String> properties;

    public class_2680(class_2248 block, Map<String, String> properties) {
        this.block = block;
        this.properties = new TreeMap<>(properties);
    }

    public class_2248 method_26204() { return block; }
    public boolean method_26215() { return block == class_2246.field_10124; }

    /** Stand-in only: the state's properties, read by NbtHelper. */
    public Map<String, String> properties() { return properties; }

    @Override public boolean equals(Object o) { return o instanceof class_2680 s && s.block == block && s.properties.equals(properties); }
    @Override public int hashCode() { return block.hashCode() * 31 + properties.hashCode(); }
    @Override public String toString() { return class_7923.field_41175.method_10221(block) + (properties.isEmpty() ? "" : properties.toString()); }
}

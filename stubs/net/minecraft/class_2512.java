// Stand-in for Minecraft's NbtHelper (host class, not part of the mod): block states to and from NBT.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2512 {
    private class_2512() {}

    public static class_2487 method_10686(class_2680 state) {
        // Any property name and value pair is kept as read here, unlike Minecraft, which applies
        // only properties the block defines.
        class_2487 nbt = new class_2487();
        nbt.method_10582("Name", class_7923.field_41175.method_10221(state.method_26204()).toString());
        if (!state.properties().isEmpty()) {
            class_2487 props = new class_2487();
            state.properties().forEach(props::method_10582);
            nbt.method_10566("Properties", props);
        }
        return nbt;
    }

    public static class_2680 method_10681(class_7871<class_2248> blocks, class_2487 nbt) {
        class_2248 block = ((class_2378<class_2248>) blocks).method_63535(class_2960.method_60654(nbt.method_68564("Name", "air")));
        class_2487 props = nbt.method_68568("Properties");
        Map<String, String> values = new HashMap<>();
        for (String key : props.method_10541()) values.put(key, props.method_68564(key, ""));
        return values.isEmpty() ? block.method_9564() : new class_2680(block, values);
    }
}

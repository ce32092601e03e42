// Stand-in for Minecraft's Block (host class, not part of the mod): a default state and an item form.
package net.minecraft;

import java.util.Map;

public class class_2248 implements class_1935 {
    private final class_2680 defaultState = new class_2680(this, Map.of());
    final class_1792 item = new class_1792();

    public class_2248() {}

    public final class_2680 method_9564() { return defaultState; }

    @Override public class_1792 method_8389() { return item; }
}

// Stand-in for Minecraft's BlockEntityType (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public class class_2591<T extends class_2586> {
    public static final class_2591<class_2595> field_11914 = new class_2591<>("minecraft:chest"); // CHEST
    private final String id;

    private class_2591(String id) { this.id = id; }

    String id() { return id; }
}

// Stand-in for Minecraft's Registries (host class, not part of the mod): only what the mod calls.
// The host's own vanilla contents are registered here; the mod registers its own types.
package net.minecraft;

public final class class_7923 {
    private class_7923() {}

    public static final class_7922<class_2248> field_41175 = new class_2348<>("minecraft:air");
    public static final class_7922<class_1299<?>> field_41177 = new class_2348<>("minecraft:pig");
    public static final class_7922<class_1792> field_41178 = new class_2348<>("minecraft:air");

    static {
        class_2246.register(field_41175, field_41178);
        ((class_2348<class_1299<?>>) field_41177).add(class_2960.method_60654("pig"), class_1299.field_6093);
        ((class_2348<class_1299<?>>) field_41177).add(class_2960.method_60654("cow"), class_1299.field_6085);
        ((class_2348<class_1299<?>>) field_41177).add(class_2960.method_60654("villager"), class_1299.field_6077);
    }
}

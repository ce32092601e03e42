// Stand-in for Minecraft's RegistryKeys (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public final class class_7924 {
    private class_7924() {}
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = class_5321.method_29180(class_2960.method_60654("entity_type"));
}

// Stand-in for Minecraft's LivingEntity (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    protected class_1309(class_1299<?> type, class_1937 world) { super(type, world); }

    @Override protected void method_5693(class_2945.class_9222 builder) {}
    @Override public boolean method_64397(class_3218 world, class_1282 source, float amount) { return false; }
    @Override protected void method_5749(class_2487 nbt) {}
    @Override protected void method_5652(class_2487 nbt) {}
}

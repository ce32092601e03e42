// Stand-in for Minecraft's ServerPlayerEntity (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public class class_3222 extends class_1657 {
    public class_3244 field_13987; // networkHandler

    public class_3222(class_3218 world) {
        super(world);
        this.field_13987 = new class_3244(this);
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); }
}

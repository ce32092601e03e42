// Stand-in for Minecraft's ClientPlayerEntity (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public class class_746 extends class_1657 {
    public class_746(class_1937 world) { super(world); }
}

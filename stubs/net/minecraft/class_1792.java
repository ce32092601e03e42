// Stand-in for Minecraft's Item (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public class class_1792 implements class_1935 {
    public class_1792() {}
    @Override public class_1792 method_8389() { return this; }
}

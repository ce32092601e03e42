// Stand-in for Minecraft's Element (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public interface class_364 {
    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }

    default boolean method_25400(char chr, int modifiers) { return false; }
}

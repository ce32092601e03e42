// Stand-in for Minecraft's Drawable (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public interface class_4068 {
    void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}

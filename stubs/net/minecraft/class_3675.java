// Stand-in for Minecraft's InputUtil (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public class class_3675 {
    /** InputUtil.Type. */
    public enum class_307 {
        field_1668, // KEYSYM
        field_1671, // SCANCODE
        field_1672  // MOUSE
    }
}

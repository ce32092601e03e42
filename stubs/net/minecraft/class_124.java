// Stand-in for Minecraft's Formatting (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public enum class_124 {
    field_1054, // YELLOW
    field_1060, // GREEN
    field_1061, // RED
    field_1063, // DARK_GRAY
    field_1065, // GOLD
    field_1068, // WHITE
    field_1075, // AQUA
    field_1080  // GRAY
}

// Stand-in for Minecraft's SpawnReason (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public enum class_3730 {
    field_16471 // MOB_SUMMONED
}

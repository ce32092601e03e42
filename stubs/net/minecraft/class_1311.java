// Stand-in for Minecraft's SpawnGroup (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public enum class_1311 {
    field_17715 // MISC
}

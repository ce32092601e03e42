// Stand-in for Minecraft's RegistryEntryLookup (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public interface class_7871<T> {
}

// Stand-in for Minecraft's DynamicRegistryManager (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
}

// Stand-in for Minecraft's ServerWorldAccess (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public interface class_5425 {
}

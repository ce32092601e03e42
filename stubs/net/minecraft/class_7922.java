// Stand-in for Minecraft's DefaultedRegistry (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public interface class_7922<T> extends class_2378<T> {
}

// Stand-in for Minecraft's RegistryWrapper (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public interface class_7225<T> {
    /** RegistryWrapper.WrapperLookup. */
    interface class_7874 {
    }
}

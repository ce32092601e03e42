// Stand-in for Minecraft's EntityRendererFactory (host class, not part of the mod): only what the mod calls.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T, ?> create(class_5617.class_5618 context);

    /** EntityRendererFactory.Context. */
    class class_5618 {
    }
}

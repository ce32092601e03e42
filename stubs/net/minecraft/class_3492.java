// Stand-in for Minecraft's StructurePlacementData (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public class class_3492 {
    public class_3492() {}
}

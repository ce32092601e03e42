// Stand-in for Minecraft's DataTracker (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public class class_2945 {
    /** DataTracker.Builder, handed to Entity.initDataTracker. */
    public static class class_9222 {
    }
}

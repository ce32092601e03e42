// Stand-in for Minecraft's ServerPlayNetworkHandler (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140; // player

    public class_3244(class_3222 player) { this.field_14140 = player; }
}

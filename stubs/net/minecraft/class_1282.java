// Stand-in for Minecraft's DamageSource (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public class class_1282 {
}

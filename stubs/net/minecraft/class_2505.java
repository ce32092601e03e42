// Stand-in for Minecraft's NbtSizeTracker (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public final class class_2505 {
    private class_2505() {}
    public static class_2505 method_53898() { return new class_2505(); }
}

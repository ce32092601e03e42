// Stand-in for Minecraft's ItemStack (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public final class class_1799 {
    private final class_1792 item;

    public class_1799(class_1935 item) { this.item = item == null ? null : item.method_8389(); }

    public class_1792 method_7909() { return item; }
}

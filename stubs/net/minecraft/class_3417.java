// Stand-in for Minecraft's SoundEvents (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public final class class_3417 {
    private class_3417() {}
    public static final class_6880.class_6883<class_3414> field_15015 = new class_6880.class_6883<>(new class_3414()); // UI_BUTTON_CLICK
}

// Stand-in for Minecraft's TextRenderer (host class, not part of the mod): every character is 6 px wide.
package net.minecraft;

public class class_327 {
    public int method_1727(String text) { return text == null ? 0 : text.length() * 6; }
}

// Stand-in for Minecraft's WorldSavePath (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public final class class_5218 {
    public static final class_5218 field_24188 = new class_5218("."); // ROOT
    private final String relativePath;

    private class_5218(String relativePath) { this.relativePath = relativePath; }

    public String method_27423() { return relativePath; }
}

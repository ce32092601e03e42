// Stand-in for Minecraft's NbtIo (host class, not part of the mod): writes and reads a compound as a
// gzip file in the stand-in's own format (type byte, then the element), read back only by itself.
package net.minecraft;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class class_2507 {
    private class_2507() {}

    public static void method_30614(class_2487 compound, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(path)))) {
            compound.method_10713(out);
        }
    }

    /**
     * The size tracker is ignored here, so no size limit is enforced, unlike Minecraft.
     */
    public static class_2487 method_30613(Path path, class_2505 tracker) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(path)))) {
            return (class_2487) read((byte) 10, in);
        }
    }

    private static class_2520 read(byte type, DataInput in) throws IOException {
        switch (type) {
            case 1: return new class_2514(type, in.readByte());
            case 3: return new class_2514(type, in.readInt());
            case 4: return new class_2514(type, in.readLong());
            case 5: return new class_2514(type, in.readFloat());
            case 6: return new class_2514(type, in.readDouble());
            case 8: return new class_2519(in.readUTF());
            case 9: {
                class_2499 list = new class_2499();
                for (int i = in.readInt(); i > 0; i--) list.add(read(in.readByte(), in));
                return list;
            }
            case 10: {
                class_2487 c = new class_2487();
                for (int i = in.readInt(); i > 0; i--) {
                    String key = in.readUTF();
                    c.method_10566(key, read(in.readByte(), in));
                }
                return c;
            }
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}

// Stand-in for Minecraft's PacketCodecs (host class, not part of the mod): byte, var-int and UTF-8 string.
package net.minecraft;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public interface class_9135 {
    class_9139<ByteBuf, Byte> field_48548 = new class_9139<>() { // BYTE
        @Override public Byte decode(ByteBuf buf) { return buf.readByte(); }
        @Override public void encode(ByteBuf buf, Byte value) { buf.writeByte(value); }
    };

    class_9139<ByteBuf, Integer> field_48550 = new class_9139<>() { // VAR_INT
        // Unlike Minecraft, which throws once a VarInt runs past five bytes, this decoder keeps
        // reading without limit.
        @Override public Integer decode(ByteBuf buf) {
            int value = 0;
            for (int shift = 0; ; shift += 7) {
                byte b = buf.readByte();
                value |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return value;
            }
        }
        @Override public void encode(ByteBuf buf, Integer value) {
            int v = value;
            while ((v & ~0x7F) != 0) {
                buf.writeByte((v & 0x7F) | 0x80);
                v >>>= 7;
            }
            buf.writeByte(v);
        }
    };

    class_9139<ByteBuf, String> field_48554 = new class_9139<>() { // STRING
        // No length limit on decoding here; Minecraft's string codec rejects strings over its
        // maximum.
        @Override public String decode(ByteBuf buf) {
            byte[] bytes = new byte[field_48550.decode(buf)];
            buf.readBytes(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
        @Override public void encode(ByteBuf buf, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            if (bytes.length > 32767 * 3) throw new IllegalArgumentException("String too big");
            field_48550.encode(buf, bytes.length);
            buf.writeBytes(bytes);
        }
    };
}

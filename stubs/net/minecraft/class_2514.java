// Stand-in for Minecraft's AbstractNbtNumber (host class, not part of the mod): one record for the
// number types the mod writes (byte 1, int 3, long 4, float 5, double 6).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public record class_2514(byte type, Number value) implements class_2520 {
    @Override public byte method_10711() { return type; }
    @Override public void method_10713(DataOutput output) throws IOException {
        switch (type) {
            case 1 -> output.writeByte(value.byteValue());
            case 3 -> output.writeInt(value.intValue());
            case 4 -> output.writeLong(value.longValue());
            case 5 -> output.writeFloat(value.floatValue());
            default -> output.writeDouble(value.doubleValue());
        }
    }
    @Override public class_2520 method_10707() { return this; }
}

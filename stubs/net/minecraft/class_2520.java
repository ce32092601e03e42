// Stand-in for Minecraft's NbtElement (host class, not part of the mod): only what the mod calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    /** Type id, used by the stand-in's file format. */
    byte method_10711();

    void method_10713(DataOutput output) throws IOException;

    class_2520 method_10707();
}

// Stand-in for Minecraft's KeyBinding (host class, not part of the mod): counts the presses the host
// makes on its key.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private final String translationKey;
    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        ALL.add(this);
    }

    public String method_1431() { return translationKey; }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** Stand-in only: the host presses a key code once. */
    public static void press(int code) {
        for (class_304 k : ALL) if (k.code == code) k.timesPressed++;
    }
}

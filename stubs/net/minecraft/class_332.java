// Stand-in for Minecraft's DrawContext (host class, not part of the mod): records the text drawn on it,
// so the host can print what a screen shows; fills, borders and items are ignored.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    /** Stand-in only: each drawn text as "x,y text", in drawing order. */
    public final List<String> drawnText = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {}
    public void method_49601(int x, int y, int width, int height, int color) {}
    public void method_25292(int x1, int x2, int y, int color) {}
    public void method_51427(class_1799 stack, int x, int y) {}

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_51439(renderer, text, centerX - renderer.method_1727(text.getString()) / 2, y, color, true);
    }

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return method_51439(renderer, text, x, y, color, true);
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        drawnText.add(x + "," + y + " " + text.getString());
        return x + renderer.method_1727(text.getString());
    }
}

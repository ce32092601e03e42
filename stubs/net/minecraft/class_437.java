// Stand-in for Minecraft's Screen (host class, not part of the mod): keeps its children, passes clicks
// to them and typed characters to the focused one.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364, class_4068 {
    protected final class_2561 field_22785; // title
    public class_310 field_22787; // client
    public int field_22789; // width
    public int field_22790; // height
    public class_327 field_22793; // textRenderer
    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {}

    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_37067() {
        children.clear();
        focused = null;
    }

    public List<? extends class_364> method_25396() { return children; }

    protected void method_48265(class_364 element) { focused = element; }

    public void method_25419() { if (field_22787 != null) field_22787.method_1507(null); }

    // The background covers whatever the frame drew before it
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) { context.drawnText.clear(); }

    // As in 1.21.5, the base render draws the background first, then the children
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_364 child : new ArrayList<>(children)) {
            if (child instanceof class_4068 drawable) drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public boolean method_25421() { return true; }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                if (children.contains(child)) focused = child;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) { return focused != null && focused.method_25400(chr, modifiers); }
}

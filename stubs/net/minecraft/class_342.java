// Stand-in for Minecraft's TextFieldWidget (host class, not part of the mod): typed characters append
// up to the maximum length; draws its text.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) { this.maxLength = maxLength; }

    public void method_1852(String text) { this.text = text.length() > maxLength ? text.substring(0, maxLength) : text; }

    public String method_1882() { return text; }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!field_22763 || text.length() >= maxLength) return false;
        text += chr;
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_51439(class_310.method_1551().field_1772, class_2561.method_43470("<" + text + ">"), method_46426(), method_46427(), 0xFFFFFF, false);
    }
}

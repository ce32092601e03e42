// Stand-in for Minecraft's MutableText (host class, not part of the mod): plain text with its
// appended siblings; formatting is kept but not rendered.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String literal;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_124 formatting;

    class_5250(String literal) { this.literal = literal == null ? "" : literal; }

    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }

    public class_5250 method_27692(class_124 formatting) { this.formatting = formatting; return this; }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(literal);
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override public String toString() { return getString(); }
}

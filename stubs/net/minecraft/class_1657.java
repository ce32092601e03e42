// Stand-in for Minecraft's PlayerEntity (host class, not part of the mod): sendMessage keeps the
// messages, which the host prints.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    /** Stand-in only: the messages this player was sent, in order. */
    public final List<String> messages = new ArrayList<>();

    protected class_1657(class_1937 world) { super(class_1299.field_6097, world); }

    public void method_7353(class_2561 message, boolean overlay) { messages.add(message.getString()); }
}

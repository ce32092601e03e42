// Stand-in for Fabric API's KeyBindingHelper (host class, not part of the mod): only what the mod calls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {}

    private static final Set<String> IDS = new HashSet<>();

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        if (!IDS.add(keyBinding.method_1431())) throw new IllegalArgumentException("Duplicate key binding " + keyBinding.method_1431());
        return keyBinding;
    }
}

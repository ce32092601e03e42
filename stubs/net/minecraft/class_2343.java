// Stand-in for Minecraft's BlockEntityProvider (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public interface class_2343 {
    class_2586 method_10123(class_2338 pos, class_2680 state);
}

// Stand-in for Minecraft's ServerWorld (host class, not part of the mod): ticks its entities and drops
// removed ones.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 implements class_5425 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public MinecraftServer method_8503() { return server; }

    public void method_18765(BooleanSupplier shouldKeepTicking) {
        for (class_1297 e : new ArrayList<>(entities)) {
            if (!e.method_31481()) e.method_5773();
        }
        entities.removeIf(class_1297::method_31481);
    }

    public Iterable<class_1297> method_27909() {
        List<class_1297> live = new ArrayList<>(entities);
        live.removeIf(class_1297::method_31481);
        return live;
    }

    /** Stand-in only: the placed (non-air) blocks, for the host's listing. */
    public Map<class_2338, class_2680> placedBlocks() { return Map.copyOf(blocks); }
}

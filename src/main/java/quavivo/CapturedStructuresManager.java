package quavivo;

import net.minecraft.server.MinecraftServer;

public final class CapturedStructuresManager {
    private CapturedStructuresManager() {}

    public static void load(MinecraftServer server) {}

    public static void save(MinecraftServer server) {}
}

package quavivo;

import net.minecraft.server.MinecraftServer;

public final class CapturedBlocksManager {
    private CapturedBlocksManager() {}

    public static void load(MinecraftServer server) {}

    public static void save(MinecraftServer server) {}
}

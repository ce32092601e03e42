// Stand-in for Minecraft's MinecraftServer (host class, not part of the mod): a save folder, one
// world, a player manager and a tick counter; tasks run at once.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

public class MinecraftServer implements Executor {
    private final Path saveDir;
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324();
    private int ticks;

    public MinecraftServer(Path saveDir) {
        this.saveDir = saveDir;
        this.overworld = new class_3218(this);
    }

    public Path method_27050(class_5218 path) { return saveDir.resolve(path.method_27423()).normalize(); }

    public class_3218 method_30002() { return overworld; }

    public class_3324 method_3760() { return playerManager; }

    public int method_3780() { return ticks; }

    public void method_3748(BooleanSupplier shouldKeepTicking) {
        ticks++;
        overworld.method_18765(shouldKeepTicking);
    }

    @Override public void execute(Runnable task) { task.run(); }
}

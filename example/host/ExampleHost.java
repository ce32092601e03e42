// Example host (not part of the mod): plays the host's part for the stand-in so each job can be run by
// hand. It starts the stand-in server on a save folder, calls the entrypoints named in fabric.mod.json,
// joins one player and reads one action per line from standard input. The tests start it the same way.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_3730;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import quavivo.CapturedMobsManager;
import quavivo.network.FultonGroupNetworking;
import quavivo.network.FultonNetworking;

/**
 * Each host owns one server, its world and one joined player. The entrypoint flag is static, so it
 * is shared by every host started in the same JVM.
 */
public final class ExampleHost {
    public static final int KEY_G = 71;
    /**
     * Set before fabric.mod.json is read, so even if reading or initializing fails, later start
     * calls skip the entrypoints. A second host in the same JVM relies on the event registrations
     * made by the first one.
     */
    private static boolean entrypointsCalled;

    public final MinecraftServer server;
    public final class_3218 world;
    public final class_3222 player;
    public final class_310 client = class_310.method_1551();
    /**
     * How many server and client messages newMessages has already returned; they index into the
     * players' message lists.
     */
    private int serverMessagesShown, clientMessagesShown;

    private ExampleHost(Path saveDir) {
        server = new MinecraftServer(saveDir);
        world = server.method_30002();
        player = new class_3222(world);
        // spawn places mobs relative to this spot, so the first mob lands at x 2.5.
        player.method_5814(0.5, 64, 0.5);
    }

    /** Starts the server on saveDir: entrypoints (once per JVM), SERVER_STARTED, one joined player. */
    public static ExampleHost start(Path saveDir) throws Exception {
        if (!entrypointsCalled) {
            entrypointsCalled = true;
            JsonObject entrypoints;
            // If fabric.mod.json is not on the classpath, the stream is null and the
            // InputStreamReader constructor throws a NullPointerException.
            try (Reader r = new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
                entrypoints = new Gson().fromJson(r, JsonObject.class).getAsJsonObject("entrypoints");
            }
            // The common entrypoints run before the client ones, because the client initializer
            // registers renderers for entity types that the common one registers. Each class is
            // made with its no-arg constructor, and one that does not implement the interface
            // fails the cast.
            for (var e : entrypoints.getAsJsonArray("main")) ((ModInitializer) instantiate(e.getAsString())).onInitialize();
            for (var e : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) instantiate(e.getAsString())).onInitializeClient();
        }
        ExampleHost host = new ExampleHost(saveDir);
        // Fires before the player joins, so the stores are loaded before the join handler syncs
        // them to the client.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(host.server);
        host.world.method_8649(host.player);
        host.server.method_3760().join(host.player);
        // A static target for sends, so the most recently started host receives them.
        ServerPlayNetworking.connectedPlayer = host.player;
        host.client.field_1724 = new class_746(host.world);
        // Clears any screen left open by an earlier host.
        host.client.method_1507(null);
        // Fired last, once the player is in the world, so the join syncs reach a client that has a
        // player. The sender forwards each payload to this player.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(host.player.field_13987, p -> ServerPlayNetworking.send(host.player, p), host.server);
        return host;
    }

    private static Object instantiate(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /**
     * SERVER_STOPPING triggers the store saves, so a later start on the same folder loads what was
     * saved here.
     */
    public void stop() { ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server); }

    /**
     * Each step runs one server tick, then one client end tick. An n of zero or less does nothing.
     */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.method_3748(() -> true);
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
    }

    /**
     * Runs one client end tick and no server tick, so the key handler sees the press at once.
     */
    public void pressKey(int code) {
        class_304.press(code);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** Spawns a mob of that entity id two blocks from the player for each one already spawned. */
    public class_1308 spawn(String entityId, String name) {
        class_1297 e = class_7923.field_41177.method_63535(class_2960.method_60654(entityId)).method_5883(world, class_3730.field_16471);
        if (!(e instanceof class_1308 mob)) throw new IllegalArgumentException("Not a mob: " + entityId);
        // Mobs are lined up along x, 2 blocks apart, counting living mobs already in the world.
        // With the player at x 0.5 and two mobs present, the new mob goes to x 6.5.
        mob.method_5814(player.method_23317() + 2 + 2 * mobs().size(), player.method_23318(), player.method_23321());
        // With a null name the mob stays unnamed; main passes null when no name is given.
        if (name != null) mob.method_5665(class_2561.method_43470(name));
        world.method_8649(mob);
        return mob;
    }

    public List<class_1308> mobs() {
        List<class_1308> mobs = new ArrayList<>();
        // Entities for which method_31481 is true are skipped, so a captured mob drops out and the
        // numbers that capture uses shift down.
        for (class_1297 e : world.method_27909()) if (e instanceof class_1308 m && !e.method_31481()) mobs.add(m);
        return mobs;
    }

    /** What the game's capture items do: store the mob for this player, remove it, show the panel's data. */
    public boolean capture(class_1308 mob) {
        // When the store refuses the mob, it is neither removed nor synced.
        if (!CapturedMobsManager.captureMob(mob, player.method_5667())) return false;
        mob.method_31472();
        FultonNetworking.syncCapturedMobs(player);
        FultonGroupNetworking.syncGroups(player);
        return true;
    }

    public boolean clickButton(String label) {
        class_437 screen = client.field_1755;
        if (screen == null) return false;
        // Matches the first button whose label is exactly equal to the text, and clicks one pixel
        // inside its top-left corner. Returns false when no screen is open or no button matches.
        for (class_364 child : new ArrayList<>(screen.method_25396())) {
            if (child instanceof class_4185 b && b.method_25369().getString().equals(label)) {
                return screen.method_25402(b.method_46426() + 1, b.method_46427() + 1, 0);
            }
        }
        return false;
    }

    public boolean click(double x, double y) { return client.field_1755 != null && client.field_1755.method_25402(x, y, 0); }

    public void type(String text) {
        // Checks for a screen before each character, so once a typed character closes the screen,
        // the rest are dropped.
        for (char c : text.toCharArray()) if (client.field_1755 != null) client.field_1755.method_25400(c, 0);
    }

    /** The text the current screen draws, one "x,y text" a line. */
    public List<String> screenText() {
        // A new context on each call, so text drawn by earlier calls is not included. With no
        // screen open, the list is empty.
        class_332 context = new class_332();
        if (client.field_1755 != null) client.field_1755.method_25394(context, 0, 0, 0);
        return context.drawnText;
    }

    /** Messages the server and client players got since the last call. */
    public List<String> newMessages() {
        // Server messages come first, then client ones; the two are not interleaved by arrival.
        List<String> out = new ArrayList<>();
        List<String> s = player.messages;
        List<String> c = client.field_1724 == null ? List.of() : client.field_1724.messages;
        out.addAll(s.subList(serverMessagesShown, s.size()));
        out.addAll(c.subList(clientMessagesShown, c.size()));
        serverMessagesShown = s.size();
        clientMessagesShown = c.size();
        return out;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: ExampleHost <save folder>");
            System.exit(2);
        }
        Path saveDir = Path.of(args[0]);
        // Creates the folder if needed, so a new path can be given.
        saveDir.toFile().mkdirs();
        ExampleHost host = start(saveDir);
        System.out.println("Started on " + saveDir.toAbsolutePath() + "; player at " + host.player.method_24515());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // The first word is the action and the rest is kept whole. "spawn minecraft:pig Rex"
            // gives the id minecraft:pig and the name "Rex".
            String[] w = line.trim().split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            try {
                switch (w[0]) {
                    case "spawn" -> {
                        String[] a = arg.split("\\s+", 2);
                        host.spawn(a[0], a.length > 1 ? a[1] : null);
                    }
                    case "capture" -> {
                        List<class_1308> mobs = host.mobs();
                        // The number is 1-based, so "capture 1" takes the first mob that mobs()
                        // returns. An out-of-range number prints "not captured", and a word that
                        // is not a number is reported as an error.
                        int i = Integer.parseInt(arg) - 1;
                        System.out.println(i >= 0 && i < mobs.size() && host.capture(mobs.get(i)) ? "captured" : "not captured");
                    }
                    // Always presses the panel key; any argument is ignored.
                    case "key" -> host.pressKey(KEY_G);
                    case "button" -> System.out.println(host.clickButton(arg) ? "clicked" : "no active button: " + arg);
                    case "click" -> {
                        String[] a = arg.split("\\s+");
                        // Fewer than two numbers throws, and the loop reports it as an error.
                        host.click(Double.parseDouble(a[0]), Double.parseDouble(a[1]));
                    }
                    case "type" -> host.type(arg);
                    // With no argument, one tick is run.
                    case "tick" -> host.tick(arg.isEmpty() ? 1 : Integer.parseInt(arg));
                    case "screen" -> {
                        System.out.println(host.client.field_1755 == null ? "(no screen)" : "--- " + host.client.field_1755.getClass().getSimpleName());
                        host.screenText().forEach(System.out::println);
                    }
                    case "entities" -> {
                        int n = 0;
                        for (class_1297 e : host.world.method_27909()) {
                            // Players are skipped, and only mobs are numbered, counting from 1.
                            if (e instanceof class_1657) continue;
                            String kind = e instanceof class_1308 ? "mob " + ++n : "entity";
                            System.out.printf("%s %s %s at %.2f %.2f %.2f tags=%s%s%n", kind, class_7923.field_41177.method_10221(e.method_5864()),
                                    e.method_16914() ? e.method_5797().getString() : "", e.method_23317(), e.method_23318(), e.method_23321(), e.method_5752(),
                                    e instanceof class_1308 m ? " noAI=" + m.method_5987() + " noGravity=" + m.method_5740() : "");
                        }
                    }
                    case "blocks" -> {
                        for (Map.Entry<class_2338, class_2680> b : host.world.placedBlocks().entrySet()) System.out.println(b.getKey() + " " + b.getValue());
                    }
                    case "stop" -> {
                        host.stop();
                        System.out.println("stopped");
                        return;
                    }
                    // A blank line does nothing but still prints any new messages.
                    case "" -> {}
                    default -> System.out.println("actions: spawn <id> [name] | capture <n> | key | button <label> | click <x> <y> | type <text> | tick [n] | screen | entities | blocks | stop");
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            // Runs after every line, including ones that failed.
            host.newMessages().forEach(m -> System.out.println("> " + m));
        }
        // The end of input also stops the server, so the stores are saved both on "stop" and at
        // the end of input.
        host.stop();
    }
}

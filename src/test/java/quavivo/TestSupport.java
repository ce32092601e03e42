package quavivo;

import host.ExampleHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1308;

/** Starts the mod through the example host and drives its panel as a player would. */
final class TestSupport {
    private TestSupport() {}

    /** Spawns one mob per name (null: unnamed) and captures them all, as the game's items do. */
    static ExampleHost startWithCaptured(Path dir, String... names) throws Exception {
        ExampleHost host = ExampleHost.start(dir);
        for (String name : names) host.spawn(name == null ? "pig" : "cow", name);
        for (class_1308 mob : host.mobs()) host.capture(mob);
        return host;
    }

    static void openPanel(ExampleHost host, String tab) {
        host.pressKey(ExampleHost.KEY_G);
        host.clickButton(tab);
    }

    /** Clicks a list row of the open panel (rows start at y 114, 24 px apart). */
    static void selectRow(ExampleHost host, int row) {
        host.click(150, 120 + 24 * row);
    }

    /** The texts the current screen draws, without their positions. */
    static List<String> shown(ExampleHost host) {
        return host.screenText().stream().map(l -> l.substring(l.indexOf(' ') + 1)).toList();
    }
}

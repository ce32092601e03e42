/*
 * Keeps two static lists: captured structures, each a name and a template waiting to be deployed,
 * and deployed ones, recorded by name, low corner and box size. deploy places the template at a
 * list index, removes it from the captured list and records the box as deployed, so every later
 * index shifts down by one. extractDeployed captures each deployed box into a new template,
 * appends it to the captured list and sets the box to air, moving the structure back. save and
 * load write both lists to one NBT file, using the position helpers and file location from
 * CapturedBlocksManager.
 */
package quavivo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_3218;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Captured structures as structure templates (block states and block-entity data), and those
 * deployed, with their place. List order is the index order deploy takes.
 */
public final class CapturedStructuresManager {
    private CapturedStructuresManager() {}

    private static final String FILE = "fulton_captured_structures.dat";
    // Notify listeners, no neighbor updates: a door's halves do not break each other on removal
    private static final int CLEAR_FLAGS = 2 | 16;
    /**
     * Static and shared by every method here; only load clears it along with DEPLOYED.
     */
    private static final List<CapturedStructure> STRUCTURES = new ArrayList<>();
    private static final List<Deployed> DEPLOYED = new ArrayList<>();

    /**
     * When created through capture, the name is never null, since a null name becomes "".
     */
    public record CapturedStructure(String name, class_3499 template) {
        public class_2382 size() { return template.method_15160(); }

        /** One entry per saved block in the template's "blocks" list. */
        public int blockCount() { return template.method_15175(new class_2487()).method_68569("blocks").size(); }
    }

    /**
     * The size is the box that extractDeployed captures and clears again, measured from pos as the
     * low corner.
     */
    private record Deployed(String name, class_2338 pos, class_2382 size) {}

    public static List<CapturedStructure> getStructures() {
        // A copy, so callers cannot reorder or shrink the list and change which index deploy
        // takes.
        return new ArrayList<>(STRUCTURES);
    }

    public static int getDeployedCount() {
        return DEPLOYED.size();
    }

    /** Adds the blocks standing in the box at pos under that name; false, adding nothing, when none stand. */
    private static boolean capture(class_1937 world, String name, class_2338 pos, class_2382 size) {
        try {
            class_3499 template = new class_3499();
            template.method_15174(world, pos, size, false, class_2246.field_10124);
            CapturedStructure s = new CapturedStructure(name == null ? "" : name, template);
            // blockCount serializes the template to count its blocks. A box with no blocks in it
            // gives 0, so nothing is added.
            if (s.blockCount() == 0) return false;
            STRUCTURES.add(s);
            return true;
        } catch (Throwable _t) {
            return false;
        }
    }

    /** Builds the structure at that index with its low corner at pos and moves it to the deployed list. */
    public static CapturedStructure deploy(class_3218 world, int index, class_2338 pos) {
        // An index out of range returns null and changes nothing.
        if (index < 0 || index >= STRUCTURES.size()) return null;
        CapturedStructure s = STRUCTURES.get(index);
        try {
            // If placement returns false or throws, the structure stays in the captured list at
            // the same index and nothing is recorded.
            if (!s.template().method_15172(world, pos, pos, new class_3492(), class_5819.method_43047(), 2)) return null;
        } catch (Throwable _t) {
            return null;
        }
        // Removed only after the placement succeeded, so a failed deploy can be retried with the
        // same index.
        STRUCTURES.remove(index);
        DEPLOYED.add(new Deployed(s.name(), pos, s.size()));
        return s;
    }

    /** Reads every deployed structure back into the list, leaving air; one with no block left is dropped. */
    public static int extractDeployed(class_1937 world) {
        int n = 0;
        for (Deployed d : DEPLOYED) {
            // The box is captured before it is cleared, so the template holds the blocks as they
            // stand now. A box that holds no blocks is skipped: nothing is added and nothing is
            // cleared.
            if (!capture(world, d.name(), d.pos(), d.size())) continue;
            n++;
            // Walks every position in the box, with x and z ascending and y from the top layer
            // down. For example, a size of 2 by 3 by 2 sets 12 positions to air.
            for (int x = 0; x < d.size().method_10263(); x++)
                for (int y = d.size().method_10264() - 1; y >= 0; y--)
                    for (int z = 0; z < d.size().method_10260(); z++) {
                        try {
                            // A failure at one position is ignored, and the remaining positions
                            // are still cleared.
                            world.method_8652(d.pos().method_10069(x, y, z), class_2246.field_10124.method_9564(), CLEAR_FLAGS);
                        } catch (Throwable _t) {}
                    }
        }
        // Every record is dropped, including ones skipped above, so a deployed box is extracted at
        // most once.
        DEPLOYED.clear();
        return n;
    }

    public static void save(MinecraftServer server) {
        try {
            class_2499 list = new class_2499();
            for (CapturedStructure s : STRUCTURES) {
                class_2487 nbt = new class_2487();
                nbt.method_10582("Name", s.name());
                nbt.method_10566("Template", s.template().method_15175(new class_2487()));
                list.add(nbt);
            }
            class_2499 deployed = new class_2499();
            for (Deployed d : DEPLOYED) {
                class_2487 nbt = new class_2487();
                nbt.method_10582("Name", d.name());
                nbt.method_10566("Pos", CapturedBlocksManager.posToNbt(d.pos()));
                // The size is stored with the same X, Y and Z keys as a position, and is read back
                // the same way by posFromNbt.
                nbt.method_10566("Size", CapturedBlocksManager.posToNbt(d.size()));
                deployed.add(nbt);
            }
            class_2487 root = new class_2487();
            root.method_10566("Structures", list);
            root.method_10566("Deployed", deployed);
            class_2507.method_30614(root, CapturedBlocksManager.file(server, FILE).toPath());
            FultonSleepExtractionSystem.LOGGER.info("Saved {} captured structures", STRUCTURES.size());
        } catch (Exception e) {
            FultonSleepExtractionSystem.LOGGER.error("Failed to save captured structures", e);
        }
    }

    public static void load(MinecraftServer server) {
        // Cleared first, so a missing or unreadable file leaves the store empty
        STRUCTURES.clear();
        DEPLOYED.clear();
        try {
            File f = CapturedBlocksManager.file(server, FILE);
            if (!f.exists()) return;
            class_2487 root = class_2507.method_30613(f.toPath(), class_2505.method_53898());
            class_2499 list = root.method_68569("Structures");
            for (int i = 0; i < list.size(); i++) {
                class_2487 nbt = list.method_68582(i);
                class_3499 template = new class_3499();
                // Rebuilds the template from its saved compound, looking blocks up in the block
                // registry.
                template.method_15183(class_7923.field_41175, nbt.method_68568("Template"));
                STRUCTURES.add(new CapturedStructure(nbt.method_68564("Name", ""), template));
            }
            class_2499 deployed = root.method_68569("Deployed");
            for (int i = 0; i < deployed.size(); i++) {
                class_2487 nbt = deployed.method_68582(i);
                DEPLOYED.add(new Deployed(nbt.method_68564("Name", ""), CapturedBlocksManager.posFromNbt(nbt.method_68568("Pos")),
                        CapturedBlocksManager.posFromNbt(nbt.method_68568("Size"))));
            }
            // If an exception stops reading part way, the structures and deployed records read so
            // far stay in the lists.
            FultonSleepExtractionSystem.LOGGER.info("Loaded {} captured structures", STRUCTURES.size());
        } catch (Exception e) {
            FultonSleepExtractionSystem.LOGGER.error("Failed to load captured structures", e);
        }
    }
}

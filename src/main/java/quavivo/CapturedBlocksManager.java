/*
 * Keeps a count of captured blocks for each block id, plus the positions that were deployed from
 * each id, in one static map that deploy, extractDeployed, save and load all share. deploy spends
 * one from an id's count and records the position it placed at. extractDeployed removes each
 * recorded block that still stands, adds it back to its count, then forgets every recorded
 * position and drops entries with nothing left. save writes the map to an NBT file in the server
 * folder that file returns, and load rebuilds the map from it; both log errors instead of
 * throwing. posToNbt, posFromNbt and file are also used by CapturedStructuresManager.
 */
package quavivo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Captured blocks by block id: a count, plus the positions deployed from it. An entry whose count
 * is 0 is kept only while it still has deployed positions, and is never listed.
 */
public final class CapturedBlocksManager {
    private CapturedBlocksManager() {}

    private static final String FILE = "fulton_captured_blocks.dat";
    // How far above the deploy position a free spot is looked for
    private static final int MAX_RISE = 4;
    /**
     * Insertion order is kept, so getCounts and the saved file list ids in the order they were
     * first added. The map is static, so it outlives a server and only load resets it.
     */
    private static final LinkedHashMap<String, Entry> BLOCKS = new LinkedHashMap<>();

    private static final class Entry {
        int count;
        final List<class_2338> deployed = new ArrayList<>();
    }

    /** Ids with a count above 0, in storage order. */
    public static Map<String, Integer> getCounts() {
        Map<String, Integer> out = new LinkedHashMap<>();
        BLOCKS.forEach((id, e) -> { if (e.count > 0) out.put(id, e.count); });
        return out;
    }

    public static int getDeployedCount() {
        return BLOCKS.values().stream().mapToInt(e -> e.deployed.size()).sum();
    }

    /** Places one block of that id at pos or the first free spot above it; returns where, or null. */
    public static class_2338 deploy(class_1937 world, String blockId, class_2338 pos) {
        try {
            // A null id returns null without a lookup; an id with no entry does the same.
            Entry e = blockId == null ? null : BLOCKS.get(blockId);
            class_2248 block = blockOf(blockId);
            // Nothing is placed, and nothing is spent, unless the count is above zero and the id
            // names a real block other than air.
            if (e == null || e.count <= 0 || block == null) return null;
            // Tries pos and up to MAX_RISE blocks above it: five spots in all. For pos at y 64
            // that is y 64 to 68, lowest first. If all five are filled, the loop ends and null
            // comes back with the count unchanged.
            for (int dy = 0; dy <= MAX_RISE; dy++) {
                class_2338 at = pos.method_10069(0, dy, 0);
                if (!world.method_8320(at).method_26215()) continue;
                // A refused set stops the search at once, without trying higher spots, and leaves
                // the count as it was.
                if (!world.method_8501(at, block.method_9564())) return null;
                e.count--;
                e.deployed.add(at);
                return at;
            }
        } catch (Throwable _t) {}
        return null;
    }

    /** Takes back every deployed block that still stands, leaving air; the others are forgotten. */
    public static int extractDeployed(class_1937 world) {
        int n = 0;
        for (Map.Entry<String, Entry> me : BLOCKS.entrySet()) {
            class_2248 block = blockOf(me.getKey());
            for (class_2338 p : me.getValue().deployed) {
                try {
                    // Only a position that still holds the same block, and whose removal reports
                    // success, is restored to the count. A block that was broken or replaced is
                    // not counted back.
                    if (block != null && world.method_8320(p).method_26204() == block && world.method_8650(p, false)) {
                        me.getValue().count++;
                        n++;
                    }
                } catch (Throwable _t) {}
            }
            // Positions are cleared for every entry, taken back or not, so a failed position is
            // never tried again.
            me.getValue().deployed.clear();
        }
        // With every position list now empty, this drops each id whose count is zero.
        BLOCKS.values().removeIf(e -> e.count <= 0);
        return n;
    }

    /** Null for air and for an unknown or malformed id. */
    static class_2248 blockOf(String id) {
        try {
            class_2248 b = class_7923.field_41175.method_63535(class_2960.method_60654(id));
            // Air maps to null as well, so an air id can never be deployed or taken back.
            return b == null || b == class_2246.field_10124 ? null : b;
        } catch (Throwable _t) {
            return null;
        }
    }

    static class_2487 posToNbt(class_2382 p) {
        class_2487 nbt = new class_2487();
        nbt.method_10569("X", p.method_10263()); nbt.method_10569("Y", p.method_10264()); nbt.method_10569("Z", p.method_10260());
        return nbt;
    }

    static class_2338 posFromNbt(class_2487 nbt) {
        // A missing coordinate reads as 0.
        return new class_2338(nbt.method_68083("X", 0), nbt.method_68083("Y", 0), nbt.method_68083("Z", 0));
    }

    static File file(MinecraftServer server, String name) {
        return new File(server.method_27050(net.minecraft.class_5218.field_24188).toFile(), name);
    }

    public static void save(MinecraftServer server) {
        try {
            class_2499 list = new class_2499();
            for (Map.Entry<String, Entry> me : BLOCKS.entrySet()) {
                class_2487 nbt = new class_2487();
                nbt.method_10582("Id", me.getKey());
                nbt.method_10569("Count", me.getValue().count);
                class_2499 deployed = new class_2499();
                me.getValue().deployed.forEach(p -> deployed.add(posToNbt(p)));
                nbt.method_10566("Deployed", deployed);
                list.add(nbt);
            }
            class_2487 root = new class_2487();
            root.method_10566("Blocks", list);
            class_2507.method_30614(root, file(server, FILE).toPath());
            FultonSleepExtractionSystem.LOGGER.info("Saved {} captured block types", BLOCKS.size());
        } catch (Exception e) {
            FultonSleepExtractionSystem.LOGGER.error("Failed to save captured blocks", e);
        }
    }

    public static void load(MinecraftServer server) {
        // Cleared first, so a missing or unreadable file leaves the store empty
        BLOCKS.clear();
        try {
            File f = file(server, FILE);
            if (!f.exists()) return;
            class_2499 list = class_2507.method_30613(f.toPath(), class_2505.method_53898()).method_68569("Blocks");
            for (int i = 0; i < list.size(); i++) {
                class_2487 nbt = list.method_68582(i);
                // An entry without an Id is skipped. A repeated Id merges into the same entry,
                // adding its count and positions. A negative count is read as 0.
                String id = nbt.method_68564("Id", "");
                if (id.isEmpty()) continue;
                Entry e = BLOCKS.computeIfAbsent(id, k -> new Entry());
                e.count += Math.max(0, nbt.method_68083("Count", 0));
                class_2499 deployed = nbt.method_68569("Deployed");
                for (int j = 0; j < deployed.size(); j++) e.deployed.add(posFromNbt(deployed.method_68582(j)));
            }
            // Keeps a zero-count entry while it still has positions, so a later extractDeployed
            // can refill it. If an exception stops the loop part way, this step is skipped and the
            // entries read so far stay.
            BLOCKS.values().removeIf(e -> e.count <= 0 && e.deployed.isEmpty());
            FultonSleepExtractionSystem.LOGGER.info("Loaded {} captured block types", BLOCKS.size());
        } catch (Exception e) {
            FultonSleepExtractionSystem.LOGGER.error("Failed to load captured blocks", e);
        }
    }
}

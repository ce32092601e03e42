/*
 * Keeps an in-memory registry of named groups, each an insertion-ordered set of captured-mob keys,
 * and saves it to or loads it from fulton_groups.dat in the world folder. The registry sits beside
 * the group name each captured-mob record holds in its own NBT. rebuildFromCapturedMobs adds every
 * group those records name and trims each member set to the keys whose record still names that
 * group, and load runs it after reading the file. All state lives in static fields shared by every
 * caller.
 */
package quavivo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2520;
import net.minecraft.server.MinecraftServer;

public final class FultonGroupsManager {
    private FultonGroupsManager() {}

    private static final java.util.regex.Pattern NAME_PATTERN = java.util.regex.Pattern.compile("^[A-Za-z0-9_]+$");
    /**
     * Insertion order makes getGroupNames list groups in creation order; renameGroup re-puts the
     * set, so a renamed group moves to the end.
     */
    private static final LinkedHashMap<String, LinkedHashSet<String>> GROUPS = new LinkedHashMap<>();
    public static final int MAX_NAME_LEN = 32;

    /**
     * Accepts 1 to 32 ASCII letters, digits or underscores; "Farm_2" passes, while "my farm" fails
     * on the space.
     */
    public static boolean isValidName(String name) {
        if (name == null) return false;
        if (name.isEmpty() || name.length() > MAX_NAME_LEN) return false;
        return NAME_PATTERN.matcher(name).matches();
    }

    public static boolean groupExists(String name) {
        if (name == null) return false;
        return GROUPS.containsKey(name);
    }

    public static List<String> getGroupNames() {
        return new ArrayList<>(GROUPS.keySet());
    }

    public static boolean createGroup(String name) {
        if (!isValidName(name)) return false;
        if (GROUPS.containsKey(name)) return false;
        GROUPS.put(name, new LinkedHashSet<>());
        return true;
    }

    /**
     * Only the cache entry goes; records whose NBT still names this group bring it back on the
     * next rebuild.
     */
    public static boolean deleteGroup(String name) {
        if (name == null) return false;
        return GROUPS.remove(name) != null;
    }

    public static boolean renameGroup(String oldName, String newName) {
        if (oldName == null || newName == null) return false;
        if (!GROUPS.containsKey(oldName)) return false;
        if (!isValidName(newName)) return false;
        if (GROUPS.containsKey(newName)) return false;
        // Members move to the new key unchanged. Mobs' stored FultonGroup values are not touched
        // here, so unless they are renamed too, the next rebuild re-adds the old name.
        var members = GROUPS.remove(oldName);
        if (members == null) members = new LinkedHashSet<>();
        GROUPS.put(newName, members);
        return true;
    }

    public static void clearAll() {
        GROUPS.clear();
    }

    // Rebuild groups cache from the captured mobs' persisted group tags
    public static void rebuildFromCapturedMobs() {
        try {
            List<CapturedMobsManager.CapturedMob> mobs = CapturedMobsManager.getCapturedMobs();
            for (CapturedMobsManager.CapturedMob m : mobs) {
                String g = m.getGroupName();
                if (g == null || g.isEmpty()) continue;
                // Groups are created straight from record names, without createGroup or
                // isValidName.
                GROUPS.computeIfAbsent(g, k -> new LinkedHashSet<>());
                GROUPS.get(g).add(m.getMobKey());
            }
        } catch (Throwable _t) {}
        // Clean up the member sets: keep only captured mobs whose record names that group
        java.util.HashMap<String, String> groupOfKey = new java.util.HashMap<>();
        // If listing the mobs fails, groupOfKey stays empty and the loop below clears every
        // group's members.
        try {
            // Maps each key to its record's current group; a key whose record is gone, such as a
            // deployed mob's key left in "Farm", gets null and is dropped below.
            for (CapturedMobsManager.CapturedMob m : CapturedMobsManager.getCapturedMobs()) {
                groupOfKey.put(m.getMobKey(), m.getGroupName());
            }
        } catch (Throwable _t) {}
        for (Map.Entry<String, LinkedHashSet<String>> e : GROUPS.entrySet()) {
            var set = e.getValue();
            // Only members are pruned; a group left with no members stays in the map.
            set.removeIf(k -> !e.getKey().equals(groupOfKey.get(k)));
        }
    }

    public static int getMemberCount(String groupName) {
        var set = GROUPS.get(groupName);
        // Reads the cached set, so the count matches the records only as of the last rebuild.
        return set == null ? 0 : set.size();
    }

    // Return list of indexes (0-based) in the captured mobs list that belong to the given group name.
    public static List<Integer> getCapturedMobIndexesForGroup(String groupName) {
        ArrayList<Integer> idxs = new ArrayList<>();
        if (groupName == null) return idxs;
        // Indexes refer to the captured list as copied here; removing an entry from that list, as
        // deployMob does, shifts every later index down by one.
        List<CapturedMobsManager.CapturedMob> mobs = CapturedMobsManager.getCapturedMobs();
        for (int i = 0; i < mobs.size(); i++) {
            var m = mobs.get(i);
            if (m == null) continue;
            String g = m.getGroupName();
            if (groupName.equals(g)) idxs.add(i);
        }
        return idxs;
    }

    /* ===================== Persistence ===================== */

    public static void save(MinecraftServer server) {
        try {
            File saveDir = server.method_27050(net.minecraft.class_5218.field_24188).toFile();
            File dataFile = new File(saveDir, "fulton_groups.dat");

            class_2487 root = new class_2487();
            class_2499 groupList = new class_2499();

            // Layout is Groups: list of {Name, Members: list of {Key}}, which load reads back in
            // the same order.
            for (var entry : GROUPS.entrySet()) {
                class_2487 g = new class_2487();
                g.method_10582("Name", entry.getKey());
                class_2499 members = new class_2499();
                for (String key : entry.getValue()) {
                    class_2487 m = new class_2487();
                    m.method_10582("Key", key);
                    members.add(m);
                }
                g.method_10566("Members", members);
                groupList.add(g);
            }

            root.method_10566("Groups", groupList);
            class_2507.method_30614(root, dataFile.toPath());
        } catch (Exception e) {
            FultonSleepExtractionSystem.LOGGER.error("Failed to save groups", e);
        }
    }

    public static void load(MinecraftServer server) {
        // Clearing first means an absent or unreadable file leaves no groups from an earlier
        // world.
        clearAll();
        try {
            File saveDir = server.method_27050(net.minecraft.class_5218.field_24188).toFile();
            File dataFile = new File(saveDir, "fulton_groups.dat");
            // Returning here also skips the rebuild at the end, so the map stays empty.
            if (!dataFile.exists()) {
                return;
            }

            class_2487 root = class_2507.method_30613(dataFile.toPath(), class_2505.method_53898());
            class_2499 groupList = root.method_10554("Groups").orElse(new class_2499());

            for (int i = 0; i < groupList.size(); i++) {
                class_2520 elem = groupList.get(i);
                if (elem instanceof class_2487 g) {
                    String name = g.method_10558("Name").orElse("");
                    // A group with an invalid name is dropped along with all its members.
                    if (!isValidName(name)) continue;
                    LinkedHashSet<String> members = new LinkedHashSet<>();
                    class_2499 memList = g.method_10554("Members").orElse(new class_2499());
                    for (int j = 0; j < memList.size(); j++) {
                        class_2520 mel = memList.get(j);
                        if (mel instanceof class_2487 m) {
                            String key = m.method_10558("Key").orElse("");
                            // Empty keys are skipped; duplicates collapse in the set.
                            if (!key.isEmpty()) members.add(key);
                        }
                    }
                    GROUPS.put(name, members);
                }
            }
        } catch (Exception e) {
            FultonSleepExtractionSystem.LOGGER.error("Failed to load groups", e);
        }
        // Also runs after a read error, since the catch only logs and falls through.
        rebuildFromCapturedMobs();
    }
}

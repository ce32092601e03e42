// Stand-in for Minecraft's World (host class, not part of the mod): entities in a list, blocks in a
// map (air where unset) with their block entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

/**
 * Keeps a world in memory with no chunks, ticking or block updates.
 */
public abstract class class_1937 {
    private static final class_5455 REGISTRIES = new class_5455() {};

    public final boolean field_9236; // isClient
    protected final List<class_1297> entities = new ArrayList<>();
    protected final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    protected class_1937(boolean isClient) { this.field_9236 = isClient; }

    public abstract MinecraftServer method_8503();

    public boolean method_8608() { return field_9236; }

    public class_5455 method_30349() { return REGISTRIES; }

    public boolean method_8649(class_1297 entity) {
        if (entity == null || entity.method_31481() || entities.contains(entity)) return false;
        return entities.add(entity);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box) && predicate.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /**
     * The flags are ignored here, unlike Minecraft, which uses them for neighbour updates and
     * client sync.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        if (old.equals(state)) return false;
        if (old.method_26204() != state.method_26204()) blockEntities.remove(pos);
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (state.method_26204() instanceof class_2343 provider && !blockEntities.containsKey(pos)) {
            blockEntities.put(pos, provider.method_10123(pos, state));
        }
        return true;
    }

    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }

    /**
     * Always writes air, where Minecraft writes the fluid state at that position, and move is
     * ignored.
     */
    public boolean method_8650(class_2338 pos, boolean move) { return method_8652(pos, class_2246.field_10124.method_9564(), 3); }

    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }
}

// Stand-in for Minecraft's Entity (host class, not part of the mod): position, velocity, UUID, command
// tags, custom name, removed flag, no-gravity and fall distance; no physics.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Keeps entity state in plain fields with no physics, and NBT saving and loading go through these
 * fields before handing off to the subclass hooks.
 */
public abstract class class_1297 {
    public boolean field_6007; // velocityDirty
    public double field_6017; // fallDistance

    private final class_1299<?> type;
    private final class_1937 world;
    private final class_5819 random = class_5819.method_43047();
    private double x, y, z;
    private class_243 velocity = class_243.field_1353;
    private UUID uuid = UUID.randomUUID();
    private final Set<String> commandTags = new HashSet<>();
    private class_2561 customName;
    private boolean customNameVisible;
    private boolean noGravity;
    private boolean removed;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        method_5693(new class_2945.class_9222());
    }

    protected abstract void method_5693(class_2945.class_9222 builder);
    public abstract boolean method_64397(class_3218 world, class_1282 source, float amount);
    protected abstract void method_5749(class_2487 nbt);
    protected abstract void method_5652(class_2487 nbt);

    /**
     * Ticking does nothing here, unlike Minecraft's entity tick, so velocity never moves the
     * entity and position changes only through the setters.
     */
    public void method_5773() {}

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public MinecraftServer method_5682() { return world.method_8503(); }
    public class_5819 method_59922() { return random; }
    public UUID method_5667() { return uuid; }

    public final double method_23317() { return x; }
    public final double method_23318() { return y; }
    public final double method_23321() { return z; }
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void method_5859(double x, double y, double z) { method_5814(x, y, z); }
    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    /**
     * The box is always 0.6 wide and 0.9 tall above the feet, whatever the type, unlike Minecraft,
     * where it follows the entity type's dimensions.
     */
    public final class_238 method_5829() { return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 0.9, z + 0.3); }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public void method_18800(double x, double y, double z) { method_18799(new class_243(x, y, z)); }

    public Set<String> method_5752() { return commandTags; }
    public boolean method_5780(String tag) { return commandTags.add(tag); }
    public boolean method_5738(String tag) { return commandTags.remove(tag); }

    public void method_5665(class_2561 name) { this.customName = name; }
    public class_2561 method_5797() { return customName; }
    public boolean method_16914() { return customName != null; }
    public void method_5880(boolean visible) { this.customNameVisible = visible; }

    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public boolean method_5740() { return noGravity; }

    public final boolean method_31481() { return removed; }
    public boolean method_5805() { return !removed; }
    public final void method_31472() { removed = true; }

    /**
     * Plays no sound and ignores every argument.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) {}

    public class_2487 method_5647(class_2487 nbt) {
        nbt.method_10566("Pos", doubles(x, y, z));
        nbt.method_10566("Motion", doubles(velocity.field_1352, velocity.field_1351, velocity.field_1350));
        class_2499 rotation = new class_2499();
        rotation.add(new class_2514((byte) 5, 0f)); // yaw, pitch: the stand-in's entities do not turn
        rotation.add(new class_2514((byte) 5, 0f));
        nbt.method_10566("Rotation", rotation);
        // The UUID is saved as a string, where Minecraft stores four ints, so saved data differs
        // from vanilla.
        nbt.method_10582("UUID", uuid.toString());
        class_2499 tags = new class_2499();
        for (String tag : commandTags) tags.add(new class_2519(tag));
        nbt.method_10566("Tags", tags);
        if (customName != null) nbt.method_10582("CustomName", customName.getString());
        nbt.method_10556("CustomNameVisible", customNameVisible);
        nbt.method_10556("NoGravity", noGravity);
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        class_2499 pos = nbt.method_68569("Pos");
        if (pos.size() == 3) method_5814(number(pos, 0), number(pos, 1), number(pos, 2));
        class_2499 motion = nbt.method_68569("Motion");
        if (motion.size() == 3) method_18800(number(motion, 0), number(motion, 1), number(motion, 2));
        nbt.method_10558("UUID").ifPresent(u -> uuid = UUID.fromString(u));
        commandTags.clear();
        class_2499 tags = nbt.method_68569("Tags");
        for (int i = 0; i < tags.size(); i++) tags.method_10608(i).ifPresent(commandTags::add);
        customName = nbt.method_10558("CustomName").map(class_2561::method_43470).orElse(null);
        customNameVisible = nbt.method_68566("CustomNameVisible", false);
        noGravity = nbt.method_68566("NoGravity", false);
        method_5749(nbt);
    }

    private static class_2499 doubles(double... values) {
        class_2499 list = new class_2499();
        for (double v : values) list.add(new class_2514((byte) 6, v));
        return list;
    }

    private static double number(class_2499 list, int index) {
        return list.get(index) instanceof class_2514 n ? n.value().doubleValue() : 0.0;
    }
}

// Stand-in for Minecraft's EntityType (host class, not part of the mod): a factory and a name; the
// host's pig, cow and villager are plain mobs.
package net.minecraft;

/**
 * Each entity type here is only a factory and a display name.
 */
public class class_1299<T extends class_1297> {
    public static final class_1299<class_1308> field_6093 = vanilla("Pig");      // PIG
    public static final class_1299<class_1308> field_6085 = vanilla("Cow");      // COW
    public static final class_1299<class_1308> field_6077 = vanilla("Villager"); // VILLAGER
    public static final class_1299<class_1657> field_6097 = new class_1299<>((t, w) -> null, "Player"); // PLAYER

    private final class_4049<T> factory;
    private final String name;

    private class_1299(class_4049<T> factory, String name) { this.factory = factory; this.name = name; }

    private static class_1299<class_1308> vanilla(String name) {
        return new class_1299<>((type, world) -> new class_1308(type, world) {}, name);
    }

    public T method_5883(class_1937 world, class_3730 reason) { return factory.create(this, world); }

    public class_2561 method_5897() { return class_2561.method_43470(name); }

    /** EntityType.EntityFactory. */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    /** EntityType.Builder. */
    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;

        private class_1300(class_4049<T> factory) { this.factory = factory; }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) { return this; }

        public class_1299<T> method_5905(class_5321<class_1299<?>> key) {
            return new class_1299<>(factory, key.method_29177().method_12832());
        }
    }
}

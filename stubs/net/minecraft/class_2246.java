// Stand-in for Minecraft's Blocks (host class, not part of the mod): the host's few vanilla blocks.
package net.minecraft;

public final class class_2246 {
    private class_2246() {}

    public static final class_2248 field_10124 = new class_2248(); // AIR
    public static final class_2248 field_10340 = new class_2248(); // STONE
    public static final class_2248 field_10566 = new class_2248(); // DIRT
    public static final class_2248 field_10034 = new class_2281(); // CHEST
    public static final class_2248 field_10149 = new class_2248(); // OAK_DOOR

    static void register(class_7922<class_2248> blocks, class_7922<class_1792> items) {
        String[] ids = {"air", "stone", "dirt", "chest", "oak_door"};
        class_2248[] all = {field_10124, field_10340, field_10566, field_10034, field_10149};
        for (int i = 0; i < ids.length; i++) {
            ((class_2348<class_2248>) blocks).add(class_2960.method_60654(ids[i]), all[i]);
            ((class_2348<class_1792>) items).add(class_2960.method_60654(ids[i]), all[i].item);
        }
    }
}

// Stand-in for Minecraft's StructureTemplate (host class, not part of the mod): saves a box of blocks
// (states and block-entity data) from a world, places it back, and writes and reads its NBT.
package net.minecraft;

public class class_3499 {
    private class_2382 size = new class_2382(0, 0, 0);
    private class_2499 blocks = new class_2499();

    public class_3499() {}

    /**
     * includeEntities is ignored and no entities are saved, unlike Minecraft.
     */
    public void method_15174(class_1937 world, class_2338 start, class_2382 dimensions, boolean includeEntities, class_2248 ignoredBlock) {
        blocks = new class_2499();
        size = dimensions;
        for (int x = 0; x < dimensions.method_10263(); x++)
            for (int y = 0; y < dimensions.method_10264(); y++)
                for (int z = 0; z < dimensions.method_10260(); z++) {
                    class_2338 pos = start.method_10069(x, y, z);
                    class_2680 state = world.method_8320(pos);
                    if (ignoredBlock != null && state.method_26204() == ignoredBlock) continue;
                    class_2487 entry = new class_2487();
                    entry.method_10566("pos", ints(x, y, z));
                    entry.method_10566("state", class_2512.method_10686(state));
                    class_2586 be = world.method_8321(pos);
                    if (be != null) entry.method_10566("nbt", be.method_38243(world.method_30349()));
                    blocks.add(entry);
                }
    }

    /**
     * Pivot, placement data and random are ignored, so no rotation, mirroring or processors apply
     * as they do in Minecraft.
     */
    public boolean method_15172(class_5425 access, class_2338 pos, class_2338 pivot, class_3492 placement, class_5819 random, int flags) {
        if (blocks.isEmpty()) return false;
        class_1937 world = (class_1937) access;
        for (int i = 0; i < blocks.size(); i++) {
            class_2487 entry = blocks.method_68582(i);
            class_2499 p = entry.method_68569("pos");
            class_2338 at = pos.method_10069(intAt(p, 0), intAt(p, 1), intAt(p, 2));
            world.method_8652(at, class_2512.method_10681(class_7923.field_41175, entry.method_68568("state")), flags);
            class_2586 be = world.method_8321(at);
            if (be != null && entry.method_10545("nbt")) be.method_58690(entry.method_68568("nbt"), world.method_30349());
        }
        return true;
    }

    public class_2382 method_15160() { return size; }

    /**
     * Entries hold full states instead of palette indexes, and no palette, entity list or data
     * version is written, unlike Minecraft.
     */
    public class_2487 method_15175(class_2487 nbt) {
        nbt.method_10566("size", ints(size.method_10263(), size.method_10264(), size.method_10260()));
        nbt.method_10566("blocks", blocks.method_10707());
        return nbt;
    }

    public void method_15183(class_7871<class_2248> blockLookup, class_2487 nbt) {
        class_2499 s = nbt.method_68569("size");
        size = s.size() == 3 ? new class_2382(intAt(s, 0), intAt(s, 1), intAt(s, 2)) : new class_2382(0, 0, 0);
        blocks = nbt.method_68569("blocks").method_10707();
    }

    private static class_2499 ints(int... values) {
        class_2499 list = new class_2499();
        for (int v : values) list.add(new class_2514((byte) 3, v));
        return list;
    }

    private static int intAt(class_2499 list, int index) {
        return list.get(index) instanceof class_2514 n ? n.value().intValue() : 0;
    }
}

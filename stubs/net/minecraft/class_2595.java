// Stand-in for Minecraft's ChestBlockEntity (host class, not part of the mod): keeps its items as NBT.
package net.minecraft;

public class class_2595 extends class_2586 {
    private class_2499 items = new class_2499();

    public class_2595(class_2338 pos, class_2680 state) { super(class_2591.field_11914, pos, state); }

    @Override protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) { items = nbt.method_68569("Items").method_10707(); }
    @Override protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) { nbt.method_10566("Items", items.method_10707()); }
}

// Stand-in for Minecraft's ChestBlock (host class, not part of the mod): a block with a block entity.
package net.minecraft;

public class class_2281 extends class_2248 implements class_2343 {
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_2595(pos, state); }
}

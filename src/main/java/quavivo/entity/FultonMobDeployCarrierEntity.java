package quavivo.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2945;
import net.minecraft.class_3218;

/**
 * Carries a deployed mob from its low start height up to the deploy position, then lets it go.
 */
public class FultonMobDeployCarrierEntity extends class_1297 {
    public static final double BLOCKS_PER_TICK = 2.0;

    private int targetY;
    private class_1297 carried;

    public FultonMobDeployCarrierEntity(class_1299<? extends FultonMobDeployCarrierEntity> type, class_1937 world) {
        super(type, world);
    }

    public void initTargetY(int targetY) {
        this.targetY = targetY;
    }

    void carry(class_1297 entity) {
        this.carried = entity;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().method_8608()) return;
        // Nothing left to carry: the mob died or was removed on the way
        if (carried == null || carried.method_31481() || !carried.method_5805()) {
            method_31472();
            return;
        }
        double y = method_23318();
        double nextY = y < targetY ? Math.min(targetY, y + BLOCKS_PER_TICK) : Math.max(targetY, y - BLOCKS_PER_TICK);
        method_5814(method_23317(), nextY, method_23321());
        carried.method_5814(method_23317(), nextY, method_23321());
        if (nextY != targetY) return;

        // Landed: the carrier stands at (pos.x + 0.5, pos.z + 0.5), so the mob is put there
        try {
            carried.method_5859(method_23317(), targetY, method_23321());
            if (carried instanceof class_1308 mob) {
                try { mob.method_5977(false); } catch (Throwable _t) {}
                try { mob.method_5875(false); } catch (Throwable _t) {}
                mob.field_6017 = 0.0;
            }
        } catch (Throwable ignored) {}
        method_31472();
    }

    @Override protected void method_5693(class_2945.class_9222 builder) {}

    @Override public boolean method_64397(class_3218 world, class_1282 source, float amount) { return false; }

    @Override protected void method_5749(class_2487 nbt) { this.targetY = nbt.method_68083("TargetY", targetY); }

    @Override protected void method_5652(class_2487 nbt) { nbt.method_10569("TargetY", targetY); }
}

package quavivo.entity;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

public final class FultonMobDeployUtil {
    private FultonMobDeployUtil() {}

    /**
     * Spawns the carrier with the entity on it, at the carrier's position above pos. Throws when the
     * carrier cannot be spawned, so the caller can place the entity directly.
     */
    public static void attach(class_3218 world, FultonMobDeployCarrierEntity carrier, class_1297 entity, class_2338 pos) {
        carrier.carry(entity);
        entity.method_5814(carrier.method_23317(), carrier.method_23318(), carrier.method_23321());
        if (!world.method_8649(carrier)) {
            throw new IllegalStateException("Deploy carrier could not be spawned at " + pos);
        }
    }
}

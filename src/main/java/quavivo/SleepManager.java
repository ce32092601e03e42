package quavivo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;

/**
 * Saved sleeping spots of mobs, keyed by the mob's UUID.
 */
public final class SleepManager {
    private SleepManager() {}

    private static final Map<UUID, class_2338> SLEEPING_MOBS = new HashMap<>();

    public static void removeSleepingMob(UUID mobId) {
        if (mobId != null) SLEEPING_MOBS.remove(mobId);
    }
}

package quavivo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One extraction per mob at a time. A lock older than LOCK_TIMEOUT_TICKS may be taken again, so a
 * balloon that never finished cannot hold a mob for ever.
 */
public final class FultonExtractionLocks {
    private FultonExtractionLocks() {}

    public static final long LOCK_TIMEOUT_TICKS = 200;
    private static final Map<UUID, Long> LOCKED_AT = new HashMap<>();

    public static synchronized boolean tryLock(UUID mobId, long nowTick) {
        if (mobId == null) return false;
        Long since = LOCKED_AT.get(mobId);
        if (since != null && nowTick - since < LOCK_TIMEOUT_TICKS) return false;
        LOCKED_AT.put(mobId, nowTick);
        return true;
    }

    public static synchronized void unlock(UUID mobId) {
        if (mobId != null) LOCKED_AT.remove(mobId);
    }
}

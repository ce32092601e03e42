package quavivo;

import net.minecraft.class_1308;
import net.minecraft.class_3222;

/**
 * Allegiance of deployed mobs. It lives on the mob as a command tag, so it is saved with the mob.
 */
public final class AllyManager {
    private AllyManager() {}

    private static final String TAG_PREFIX = "FultonAlly:";

    public static void markAllied(class_1308 mob, class_3222 player) {
        if (mob == null || player == null) return;
        try {
            // One owner at a time: an earlier ally tag is replaced
            mob.method_5752().removeIf(tag -> tag != null && tag.startsWith(TAG_PREFIX));
            mob.method_5780(TAG_PREFIX + player.method_5667());
        } catch (Throwable ignored) {}
    }

    public static boolean isAlliedToPlayer(class_1308 mob, class_3222 player) {
        if (mob == null || player == null) return false;
        try {
            return mob.method_5752().contains(TAG_PREFIX + player.method_5667());
        } catch (Throwable ignored) {
            return false;
        }
    }
}

package quavivo;

import net.minecraft.class_2338;
import net.minecraft.class_3222;

/**
 * Where deployments land. No deploy zone is set anywhere, so it is the player's own block position.
 */
public final class DeployZoneManager {
    private DeployZoneManager() {}

    public static class_2338 getOrPlayer(class_3222 player) {
        return player.method_24515();
    }
}

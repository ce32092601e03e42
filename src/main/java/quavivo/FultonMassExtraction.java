package quavivo;

/**
 * Helper for mass-extracting already-deployed allied mobs owned/allied to a player.
 * Each mob is extracted via a Fulton balloon; if the balloon spawn fails for any reason,
 * the mob is stored directly into captured mobs instead.
 */
public final class FultonMassExtraction {
    private FultonMassExtraction() {}

    /**
     * Scan around the player for already-deployed allied mobs and attempt to extract them each.
     * Returns the number of mobs that had an extraction attempt started.
     */
    public static int extractAllDeployedAllies(net.minecraft.class_3222 player) {
        if (player == null) return 0;
        net.minecraft.class_3218 world = player.method_51469();
        if (world == null) return 0;

        // Gate: disable all extraction when storage is at max capacity
        if (!CapturedMobsManager.canCapture()) {
            return 0;
        }
    int started = 0;

        // Iterate allied mobs within a square bound and filter by allegiance
        for (net.minecraft.class_1308 mob : world.method_8390(net.minecraft.class_1308.class,
                player.method_5829().method_1014(128.0),
                // include any living mob and filter precisely below
                (net.minecraft.class_1297 e) -> true)) {
            // Every mob in the box is listed; dead, removed and non-allied mobs are skipped here.
            if (mob == null || mob.method_31481()) continue;
            if (!mob.method_5805()) continue;
            if (!AllyManager.isAlliedToPlayer(mob, player)) continue;

            // Lock centrally via FultonExtractionLocks to prevent double-processing.
            long nowTick = world.method_8503().method_3780();
            // A mob whose lock is already held is skipped rather than extracted twice.
            if (!FultonExtractionLocks.tryLock(mob.method_5667(), nowTick)) {
                continue;
            }

            // Prepare mob for capture/extraction
            if (!CapturedMobsManager.canCapture()) {
                FultonExtractionLocks.unlock(mob.method_5667());
                break; // space ran out mid-operation
            }

            // Put target in a safe state for extraction (disable AI and remove lingering motion)
            try {
                // Frozen before the balloon is built, so the fallback below must undo this when
                // direct capture fails.
                mob.method_5977(true);
                mob.method_18800(0, 0, 0);
                mob.field_6007 = true;
            } catch (Throwable ignored) {}

            // Try balloon extraction first; on any failure, fallback to direct capture.
      try {
        quavivo.entity.FultonBalloonEntity balloon =
          new quavivo.entity.FultonBalloonEntity(quavivo.entity.FultonBalloonEntityType.TYPE, world);

        // Init tether, then align balloon to target position
        balloon.init(mob, player);
        balloon.method_5814(mob.method_23317(), mob.method_23318(), mob.method_23321());
        world.method_8649(balloon);
        // Counted once the balloon is added. The lock stays held on this path.
        started++;
        continue;
      } catch (Throwable balloonFailure) {
        // Fallback: directly capture the mob
        boolean captured = CapturedMobsManager.captureMobSafely(mob, player.method_5667());
        if (captured) {
          // Clean up: remove from sleeping set and despawn original entity once readded to captured storage
          try { SleepManager.removeSleepingMob(mob.method_5667()); } catch (Throwable ignored) {}
          // Despawned only after the record is stored, so a failed capture never loses the mob.
          try { mob.method_31472(); } catch (Throwable ignored) {}
          started++; // considered processed
          continue;
        }
        // If direct capture failed, release the lock so a later attempt can retry.
        try { mob.method_5977(false); } catch (Throwable ignored) {}
        // The lock is released and AI restored so a later call can try again.
        FultonExtractionLocks.unlock(mob.method_5667());
        continue;
      }
        }

        return started;
    }

    /**
     * Extract deployed allied mobs but only for those who have the specified Fulton group TAG on their entity.
     * groupName must match exactly the tag value (without the "FultonGroup:" prefix).
     */
    public static int extractDeployedAlliesByGroup(net.minecraft.class_3222 player, String groupName) {
        if (player == null) return 0;
        if (groupName == null || groupName.isEmpty()) return 0;
        net.minecraft.class_3218 world = player.method_51469();
        if (world == null) return 0;

        // Gate: disable extraction if no storage available
        if (!CapturedMobsManager.canCapture()) {
            return 0;
        }

        int started = 0;

        for (net.minecraft.class_1308 mob : world.method_8390(net.minecraft.class_1308.class,
                player.method_5829().method_1014(128.0),
                (net.minecraft.class_1297 e) -> true)) {
            if (mob == null || mob.method_31481()) continue;
            if (!mob.method_5805()) continue;
            if (!AllyManager.isAlliedToPlayer(mob, player)) continue;

            // Extract group name from entity tags if present
            String entityGroup = "";
            // Only the first FultonGroup: tag counts, matching captureMobSafely. An untagged mob
            // yields "" and never matches, because groupName is non-empty.
            try {
                for (String tag : mob.method_5752()) {
                    if (tag != null && tag.startsWith("FultonGroup:")) {
                        entityGroup = tag.substring("FultonGroup:".length());
                        break;
                    }
                }
            } catch (Throwable ignored) {}

            if (!entityGroup.equals(groupName)) continue;

            // Lock and prepare mob for extraction (similar to all-deployed but scope restricted)
            long nowTick = world.method_8503().method_3780();
            if (!FultonExtractionLocks.tryLock(mob.method_5667(), nowTick)) {
                continue;
            }
            // Capacity is checked after the lock is taken, so the lock must be released before
            // breaking out.
            if (!CapturedMobsManager.canCapture()) {
                FultonExtractionLocks.unlock(mob.method_5667());
                break; // storage ran out mid-operation
            }

            try {
                mob.method_5977(true);
                mob.method_18800(0, 0, 0);
                mob.field_6007 = true;
            } catch (Throwable ignored) {}

            // Same balloon-then-direct-capture sequence as extractAllDeployedAllies, with the same
            // lock handling.
            try {
                quavivo.entity.FultonBalloonEntity balloon =
                        new quavivo.entity.FultonBalloonEntity(quavivo.entity.FultonBalloonEntityType.TYPE, world);
                balloon.init(mob, player);
                balloon.method_5814(mob.method_23317(), mob.method_23318(), mob.method_23321());
                world.method_8649(balloon);
                started++;
                continue;
            } catch (Throwable balloonFailure) {
                boolean captured = CapturedMobsManager.captureMobSafely(mob, player.method_5667());
                if (captured) {
                    try { SleepManager.removeSleepingMob(mob.method_5667()); } catch (Throwable ignored) {}
                    try { mob.method_31472(); } catch (Throwable ignored) {}
                    started++;
                    continue;
                }
                try { mob.method_5977(false); } catch (Throwable ignored) {}
                FultonExtractionLocks.unlock(mob.method_5667());
                continue;
            }
        }

        return started;
    }
}

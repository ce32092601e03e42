/*
 * Server-side entity that lifts a tethered mob a little each tick and then turns it into a
 * captured-mob entry for the player who started the extraction. init() must run before the balloon
 * ticks. The mob reference and the player's UUID exist only in memory and are never written to
 * NBT, so a balloon loaded from disk has no mob and gives up on its first tick. Success and
 * failure both end by releasing the mob's FultonExtractionLocks entry and removing the balloon.
 */
package quavivo.entity;

import quavivo.CapturedMobsManager;
import quavivo.FultonExtractionLocks;
import quavivo.FultonGroupsManager;
import quavivo.SleepManager;
import quavivo.network.FultonGroupNetworking;
import quavivo.network.FultonNetworking;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Lifts a tethered mob for RISE_TICKS ticks, then stores it in the captured mobs of the player who
 * started the extraction.
 */
public class FultonBalloonEntity extends class_1297 {
    /**
     * With BLOCKS_PER_TICK this gives 40 × 0.5 = 20 blocks of lift before the capture.
     */
    public static final int RISE_TICKS = 40;
    public static final double BLOCKS_PER_TICK = 0.5;

    private class_1308 mob;
    private UUID playerId;
    private int age;

    public FultonBalloonEntity(class_1299<? extends FultonBalloonEntity> type, class_1937 world) {
        super(type, world);
    }

    public void init(class_1308 mob, class_3222 player) {
        this.mob = mob;
        this.playerId = player.method_5667();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().method_8608()) return;
        // A null mob also covers a balloon that was never given one through init or was reloaded
        // from disk.
        if (mob == null || mob.method_31481() || !mob.method_5805()) {
            giveBack();
            return;
        }
        // The increment comes after the test, so ages 0 to 39 each rise one step, and the 41st
        // tick is the first to try the capture.
        if (age++ < RISE_TICKS) {
            method_5814(method_23317(), method_23318() + BLOCKS_PER_TICK, method_23321());
            mob.method_5814(method_23317(), method_23318(), method_23321());
            return;
        }

        // A refused capture leaves the mob in the world through giveBack, and nothing is saved.
        if (!CapturedMobsManager.captureMob(mob, playerId)) {
            giveBack();
            return;
        }
        SleepManager.removeSleepingMob(mob.method_5667());
        mob.method_31472();
        MinecraftServer server = method_5682();
        CapturedMobsManager.save(server);
        FultonGroupsManager.rebuildFromCapturedMobs();
        FultonGroupsManager.save(server);
        // The player may be offline. The stores are already saved by now, so only the client sync
        // is skipped.
        class_3222 player = server.method_3760().method_14602(playerId);
        if (player != null) {
            FultonNetworking.syncCapturedMobs(player);
            FultonGroupNetworking.syncGroups(player);
        }
        FultonExtractionLocks.unlock(mob.method_5667());
        method_31472();
    }

    /** The mob stays in the world: it gets its AI back and is free for a later extraction. */
    private void giveBack() {
        if (mob != null) {
            // Any error is swallowed so the unlock and the balloon's removal still run.
            try { mob.method_5977(false); } catch (Throwable _t) {}
            FultonExtractionLocks.unlock(mob.method_5667());
        }
        method_31472();
    }

    @Override protected void method_5693(class_2945.class_9222 builder) {}

    @Override public boolean method_64397(class_3218 world, class_1282 source, float amount) { return false; }

    @Override protected void method_5749(class_2487 nbt) {}

    @Override protected void method_5652(class_2487 nbt) {}
}

/*
 * Checks extraction, which lifts deployed allied mobs back into the captured list by balloon,
 * together with the per-mob locks it uses. Most tests begin from startDeployed, where all three
 * mobs are deployed and landed. They then extract through panel buttons or by calling
 * FultonMassExtraction directly, tick past FultonBalloonEntity.RISE_TICKS and check the client
 * caches, the remaining entities and the chat messages.
 */
package quavivo;

import static org.junit.jupiter.api.Assertions.*;
import static quavivo.TestSupport.*;

import host.ExampleHost;
import quavivo.entity.FultonBalloonEntity;
import quavivo.network.FultonGroupNetworking;
import quavivo.network.FultonNetworking;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_2487;

class ExtractionTest {
    @TempDir Path dir;

    /** Ann and Bob in group Alpha_1, Cid in none: all three deployed and landed. */
    private ExampleHost startDeployed() throws Exception {
        // Reuses DeployTest's setup and its deploy order: Cid by index first, then the group.
        ExampleHost host = DeployTest.startWithGroup(dir);
        ClientPlayNetworking.send(new FultonNetworking.DeployMobPayload(2));
        ClientPlayNetworking.send(new FultonGroupNetworking.DeployGroupPayload("Alpha_1"));
        host.tick(100);
        // Drains the deploy messages so that each test sees only the messages its own actions
        // cause.
        host.newMessages();
        return host;
    }

    private static List<String> cachedNames() {
        // Each entry reads as name[group], with ungrouped mobs shown as Cid[]; sorting makes the
        // check independent of the cache order.
        return FultonSleepExtractionSystemClient.CACHED_MOBS.stream().map(m -> m.displayName + "[" + m.groupName + "]").sorted().toList();
    }

    @Test
    void extractGroupLiftsItsMembersBackIntoTheirGroup() throws Exception {
        ExampleHost host = startDeployed();
        openPanel(host, "Groups");
        selectRow(host, 0);
        host.clickButton("Extract Group");
        // Only the group's two members are counted, not Cid.
        assertTrue(host.newMessages().contains("Group extraction started for 2 unit(s): Alpha_1"));
        host.tick(10);
        // Ten ticks in, exactly two mobs are above the landing height 64, so only the group
        // members are being lifted.
        assertEquals(2, host.mobs().stream().filter(m -> m.method_23318() > 64).count(), "two are rising");
        host.tick(FultonBalloonEntity.RISE_TICKS);
        assertEquals(List.of("Ann[Alpha_1]", "Bob[Alpha_1]"), cachedNames());
        assertEquals(2, FultonSleepExtractionSystemClient.CACHED_GROUPS.get(0).count);
        assertEquals("Cid", host.mobs().get(0).method_5797().getString());
        assertEquals(1, host.mobs().size(), "no balloon is left");

        // Stopping and restarting on the same dir reloads the saved data, and both members must
        // still be in Alpha_1.
        host.stop();
        ExampleHost.start(dir);
        assertEquals(List.of("Ann[Alpha_1]", "Bob[Alpha_1]"), cachedNames());
    }

    @Test
    void massExtractTakesDeployedAlliesOnceAndNeverOtherMobs() throws Exception {
        ExampleHost host = startDeployed();
        // An unallied cow checks that mass extraction takes only allies.
        class_1308 wild = host.spawn("cow", "Wild");
        openPanel(host, "Mobs");
        host.clickButton("Mass Extract Deployed");
        // The second click finds nothing, because all three allies are already being extracted.
        host.clickButton("Mass Extract Deployed");
        assertEquals(List.of("Mass extraction started for 3 unit(s)", "No deployed allied units found"), host.newMessages());
        // RISE_TICKS + 1 ticks lets every balloon finish.
        host.tick(FultonBalloonEntity.RISE_TICKS + 1);
        assertEquals(List.of("Ann[Alpha_1]", "Bob[Alpha_1]", "Cid[]"), cachedNames());
        assertEquals(List.of(wild), host.mobs());
    }

    @Test
    void lockIsHeldUntilReleasedOrExpired() {
        UUID mob = UUID.randomUUID();
        // With timeout T, a lock taken at tick 100 refuses tryLock at tick 100+T-1 and allows it
        // again at tick 100+T.
        assertTrue(FultonExtractionLocks.tryLock(mob, 100));
        assertFalse(FultonExtractionLocks.tryLock(mob, 100 + FultonExtractionLocks.LOCK_TIMEOUT_TICKS - 1));
        assertTrue(FultonExtractionLocks.tryLock(mob, 100 + FultonExtractionLocks.LOCK_TIMEOUT_TICKS));
        FultonExtractionLocks.unlock(mob);
        // After unlock the lock is free even at tick 0, earlier than when it was taken.
        assertTrue(FultonExtractionLocks.tryLock(mob, 0));
    }

    @Test
    void balloonGivesTheMobBackWhenItCannotBeCaptured() throws Exception {
        ExampleHost host = ExampleHost.start(dir);
        // This pig throws whenever method_5652 is called, so capturing its data fails.
        class_1308 unsavable = new class_1308(class_1299.field_6093, host.world) {
            @Override protected void method_5652(class_2487 nbt) { throw new IllegalStateException("cannot be saved"); }
        };
        host.world.method_8649(unsavable);
        // It is marked allied directly, so mass extraction finds it without a deploy.
        AllyManager.markAllied(unsavable, host.player);
        // Extraction still starts: a count of 1, with method_5987 true while the mob is being
        // lifted.
        assertEquals(1, FultonMassExtraction.extractAllDeployedAllies(host.player));
        assertTrue(unsavable.method_5987());
        host.tick(FultonBalloonEntity.RISE_TICKS + 1);
        // Once capture fails, the mob is given back: the flag is cleared, it is not captured, its
        // lock is free at the current tick and no balloon is left within 128 blocks of the player.
        assertFalse(unsavable.method_5987());
        assertEquals(0, CapturedMobsManager.getCapturedCount());
        assertTrue(FultonExtractionLocks.tryLock(unsavable.method_5667(), host.server.method_3780()));
        assertTrue(host.world.method_8390(FultonBalloonEntity.class, host.player.method_5829().method_1014(128), e -> true).isEmpty());
    }
}

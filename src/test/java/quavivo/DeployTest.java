/*
 * Exercises deploying captured mobs back into the world through the example host, either by
 * clicking the panel or by sending payloads straight to the server. Each test fills
 * CapturedMobsManager with startWithGroup or startWithCaptured, deploys, advances ticks and then
 * checks where mobs stand, their flags, allied state and tags, and the client caches. Deploying
 * takes a mob out of the captured list, as the cache sizes show. So tests that deploy more than
 * one index send the higher index first, which keeps the lower indexes pointing at the same mobs.
 */
package quavivo;

import static org.junit.jupiter.api.Assertions.*;
import static quavivo.TestSupport.*;

import host.ExampleHost;
import quavivo.entity.FultonMobDeployCarrierEntity;
import quavivo.network.FultonGroupNetworking;
import quavivo.network.FultonNetworking;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

class DeployTest {
    @TempDir Path dir;

    /** Three captured mobs, Ann and Bob in group Alpha_1. */
    static ExampleHost startWithGroup(Path dir) throws Exception {
        // Ann, Bob and Cid are captured in that order, so indexes 0, 1 and 2 below are Ann, Bob
        // and Cid; the "Deployed Cid" message for row 2 confirms it.
        ExampleHost host = startWithCaptured(dir, "Ann", "Bob", "Cid");
        // The group is created, then Ann (0) and Bob (1) are assigned to it; Cid stays ungrouped,
        // which the deploy and extraction tests rely on.
        ClientPlayNetworking.send(new FultonGroupNetworking.CreateGroupPayload("Alpha_1"));
        ClientPlayNetworking.send(new FultonGroupNetworking.AssignSelectedMobPayload(0, "Alpha_1"));
        ClientPlayNetworking.send(new FultonGroupNetworking.AssignSelectedMobPayload(1, "Alpha_1"));
        return host;
    }

    @Test
    void deployedMobRisesToThePlayersSpotAndLandsAsAnAlly() throws Exception {
        ExampleHost host = startWithGroup(dir);
        openPanel(host, "Mobs");
        // Row 2 of the Mobs list is Cid, the one ungrouped mob.
        selectRow(host, 2);
        host.clickButton("Deploy");
        assertTrue(host.newMessages().contains("Deployed Cid"));
        // Until it lands, the world also holds the carrier, so Cid is taken as the first entry
        // rather than the only one.
        class_1308 cid = host.mobs().get(0);
        // A deployed mob starts below height 0 with method_5987 true and rises over the following
        // ticks.
        assertTrue(cid.method_23318() < 0);
        assertTrue(cid.method_5987());

        host.tick(5);
        // After 5 ticks it is still in transit, strictly between -49 and the landing height 64.
        assertTrue(cid.method_23318() > -49 && cid.method_23318() < 64);
        host.tick(100);
        // After 105 ticks in all it has landed at the block centre (0.5, 64.0, 0.5).
        assertEquals(List.of(0.5, 64.0, 0.5), List.of(cid.method_23317(), cid.method_23318(), cid.method_23321()));
        assertFalse(cid.method_5987());
        assertFalse(cid.method_5740());
        assertTrue(AllyManager.isAlliedToPlayer(cid, host.player));
        // Comparing the whole entity list proves the carrier removed itself after delivering.
        assertEquals(List.of(cid), host.mobs(), "the carrier is gone");
        // The client cache drops Cid and keeps Ann and Bob.
        assertEquals(2, FultonSleepExtractionSystemClient.CACHED_MOBS.size());
    }

    @Test
    void deployGroupLandsItsMembersAroundThePlayerAndEmptiesTheGroup() throws Exception {
        ExampleHost host = startWithGroup(dir);
        // Cid goes first by index; deploying the group first would take Ann and Bob out of the
        // list and leave index 2 out of range.
        ClientPlayNetworking.send(new FultonNetworking.DeployMobPayload(2));
        ClientPlayNetworking.send(new FultonGroupNetworking.DeployGroupPayload("Alpha_1"));
        host.tick(100);
        // Group members land at (-2,64,-2) and (-1,64,-2), while Cid lands on (0,64,0); a set is
        // compared because the order of host.mobs() is not part of the check.
        assertEquals(Set.of(new class_2338(-2, 64, -2), new class_2338(-1, 64, -2), new class_2338(0, 64, 0)),
                Set.copyOf(host.mobs().stream().map(class_1297::method_24515).toList()));
        assertTrue(FultonSleepExtractionSystemClient.CACHED_MOBS.isEmpty());
        // The emptied group stays in CACHED_GROUPS with a count of 0 instead of being dropped.
        assertEquals(0, FultonSleepExtractionSystemClient.CACHED_GROUPS.get(0).count);
    }

    @Test
    void deployedMobCarriesOnlyItsCurrentGroupTag() throws Exception {
        ExampleHost host = ExampleHost.start(dir);
        // Both mobs carry a FultonGroup:Alpha_1 tag from before capture, although no group Alpha_1
        // is created here.
        for (String name : List.of("Ann", "Bob")) host.spawn("pig", name).method_5780("FultonGroup:Alpha_1");
        for (class_1308 mob : host.mobs()) host.capture(mob);
        ClientPlayNetworking.send(new FultonGroupNetworking.CreateGroupPayload("Bravo_2"));
        ClientPlayNetworking.send(new FultonGroupNetworking.AssignSelectedMobPayload(0, "Bravo_2"));
        // Ann moves to Bravo_2 and Bob leaves any group, so neither mob's current group is
        // Alpha_1.
        ClientPlayNetworking.send(new FultonGroupNetworking.RemoveSelectedMobFromGroupPayload(1));
        // Index 1 (Bob) goes first so that index 0 still names Ann.
        ClientPlayNetworking.send(new FultonNetworking.DeployMobPayload(1));
        ClientPlayNetworking.send(new FultonNetworking.DeployMobPayload(0));
        for (class_1308 mob : host.mobs()) {
            Set<String> groupTags = Set.copyOf(mob.method_5752().stream().filter(t -> t.startsWith("FultonGroup:")).toList());
            // Only Ann may carry a group tag, and only Bravo_2; the old Alpha_1 tag must be gone
            // from both mobs.
            assertEquals(mob.method_5797().getString().equals("Ann") ? Set.of("FultonGroup:Bravo_2") : Set.of(), groupTags);
        }
    }

    @Test
    void deployWithAStaleIndexFailsAndChangesNothing() throws Exception {
        ExampleHost host = startWithGroup(dir);
        // With three captured mobs the valid indexes are 0 to 2, so 3 is out of range.
        ClientPlayNetworking.send(new FultonNetworking.DeployMobPayload(3));
        assertTrue(host.newMessages().contains("Failed to deploy mob."));
        assertEquals(3, CapturedMobsManager.getCapturedCount());
        assertTrue(host.mobs().isEmpty());
    }

    @Test
    void mobIsPlacedDirectlyWhenTheCarrierCannotBeSpawned() throws Exception {
        ExampleHost host = startWithCaptured(dir, "Ann");
        // This world accepts every entity except the carrier, which forces deployMob down its path
        // without one.
        class_3218 refusesCarriers = new class_3218(host.server) {
            @Override public boolean method_8649(class_1297 entity) {
                return !(entity instanceof FultonMobDeployCarrierEntity) && super.method_8649(entity);
            }
        };
        // deployMob returns true because the mob itself was placed, even though no carrier could
        // be spawned.
        assertTrue(CapturedMobsManager.deployMob(0, refusesCarriers, new class_2338(4, 70, 4), host.player));
        class_1308 ann = (class_1308) refusesCarriers.method_27909().iterator().next();
        // Target block (4,70,4) gives (4.5, 71.0, 4.5): the block centre, one block up.
        assertEquals(List.of(4.5, 71.0, 4.5), List.of(ann.method_23317(), ann.method_23318(), ann.method_23321()));
        assertFalse(ann.method_5987());
        assertFalse(ann.method_5740());
        // A mob placed directly still leaves the captured list.
        assertEquals(0, CapturedMobsManager.getCapturedCount());
    }
}

/*
 * Covers the captured-mob panel and the group features built on it: naming, creating, assigning,
 * renaming, deleting and reloading groups. Tests either click through the panel with openPanel,
 * selectRow and clickButton, or send FultonGroupNetworking payloads and call FultonGroupsManager
 * and CapturedMobsManager directly. Names are checked on both sides: the prompt screen refuses bad
 * names before sending, and the server refuses them again with a chat message. FultonGroupsManager
 * can rebuild its group list and member counts from the group stored in each captured mob record.
 */
package quavivo;

import static org.junit.jupiter.api.Assertions.*;
import static quavivo.TestSupport.*;

import host.ExampleHost;
import quavivo.network.FultonGroupNetworking;
import quavivo.network.FultonGroupOpenPromptNetworking;
import quavivo.screen.GroupNamePromptScreen;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2487;

class MobsAndGroupsTest {
    @TempDir Path dir;

    /**
     * Fills in and confirms the name prompt from the Groups tab; callers reopen the panel before
     * inspecting it.
     */
    private static void createGroup(ExampleHost host, String name) {
        openPanel(host, "Groups");
        host.clickButton("Create Group");
        host.type(name);
        host.clickButton("Confirm");
    }

    @Test
    void panelListsCapturedMobsUnnamedOnesUnderRandomNames() throws Exception {
        // A null name spawns an unnamed pig and a name spawns a cow, so this captures a pig,
        // Bessie the cow and another pig.
        ExampleHost host = startWithCaptured(dir, null, "Bessie", null);
        openPanel(host, "Mobs");
        List<String> shown = shown(host);
        assertTrue(shown.contains("Captured: 3 (Unlimited)"));
        assertTrue(shown.contains("Bessie"));
        assertEquals(3, FultonSleepExtractionSystemClient.CACHED_MOBS.size());
        for (var mob : FultonSleepExtractionSystemClient.CACHED_MOBS) {
            // Unnamed mobs are listed under a generated name, never the type name Pig, and that
            // name is the one the panel draws.
            assertNotEquals("Pig", mob.displayName);
            assertTrue(shown.contains(mob.displayName));
            assertTrue(mob.iconItemId.endsWith("_spawn_egg"));
        }
    }

    @Test
    void promptCreatesGroupAndRefusesBadOrDuplicateNames() throws Exception {
        ExampleHost host = startWithCaptured(dir);
        openPanel(host, "Groups");
        host.clickButton("Create Group");
        // Confirming an empty name keeps the prompt open and shows an error.
        host.clickButton("Confirm");
        assertTrue(shown(host).contains("Name cannot be empty"));
        host.click(210, 175); // the name field takes the focus back from Confirm
        host.type("my team");
        // "my team" contains a space, so the prompt stays open and shows the allowed-characters
        // hint.
        host.clickButton("Confirm");
        assertInstanceOf(GroupNamePromptScreen.class, host.client.field_1755);
        assertTrue(shown(host).contains("Use letters, numbers, underscores"));
        // Cancel creates nothing; the later list holds only Alpha_1.
        host.clickButton("Cancel");

        createGroup(host, "Alpha_1");
        assertTrue(host.newMessages().contains("Group created: Alpha_1"));
        openPanel(host, "Groups");
        assertTrue(shown(host).contains("Alpha_1"));

        // Names are compared ignoring case, so alpha_1 counts as a duplicate of Alpha_1.
        createGroup(host, "alpha_1");
        assertTrue(host.newMessages().contains("Group already exists: alpha_1"));
        assertEquals(List.of("Alpha_1"), FultonGroupsManager.getGroupNames());
    }

    @Test
    void assignRemoveRenameAndDeleteThroughThePanel() throws Exception {
        ExampleHost host = startWithCaptured(dir, "Ann", "Bob");
        createGroup(host, "Alpha_1");
        createGroup(host, "Beta_2");
        openPanel(host, "Groups");
        // Selecting Alpha_1 (row 0) makes it the target of Assign to Group; row 0 of Mobs is then
        // Ann.
        selectRow(host, 0);
        host.clickButton("Mobs");
        selectRow(host, 0);
        host.clickButton("Assign to Group");
        assertTrue(shown(host).contains("[Alpha_1]"));
        host.clickButton("Groups");
        // The Groups tab shows Ann's membership both as x1 and as Members: 1.
        assertTrue(shown(host).containsAll(List.of("x1", "Members: 1")));

        host.clickButton("Mobs");
        // Remove from Group acts on Ann, who is still selected.
        host.clickButton("Remove from Group");
        assertFalse(shown(host).contains("[Alpha_1]"));
        host.clickButton("Groups");
        assertTrue(shown(host).contains("Members: 0"));
        assertFalse(shown(host).contains("x1"));

        host.clickButton("Mobs");
        // Ann goes back into Alpha_1, then row 1 selects Beta_2, and assigning her there moves her
        // out of Alpha_1.
        host.clickButton("Assign to Group");
        host.clickButton("Groups");
        selectRow(host, 1); // moves Ann from Alpha_1 to Beta_2
        host.clickButton("Mobs");
        host.clickButton("Assign to Group");
        assertTrue(shown(host).contains("[Beta_2]"));
        host.clickButton("Groups");
        // Alpha_1 now reads x0 and Beta_2 reads x1, with Members: 1 for the selected Beta_2.
        assertEquals(List.of("x0", "x1", "Members: 1"), shown(host).stream().filter(t -> t.matches("x\\d|Members: \\d")).toList());

        host.clickButton("Rename Group");
        // The rename applies to the selected Beta_2, and the typed text is appended, giving
        // Beta_2_x.
        host.type("_x"); // the prompt starts with the old name
        host.clickButton("Confirm");
        openPanel(host, "Mobs");
        assertTrue(shown(host).contains("[Beta_2_x]"));

        openPanel(host, "Groups");
        selectRow(host, 1);
        // Deleting Beta_2_x (row 1) leaves Ann ungrouped, so both mobs show (no group).
        host.clickButton("Delete Group");
        host.clickButton("Mobs");
        assertEquals(2, shown(host).stream().filter("(no group)"::equals).count());
    }

    @Test
    void capturedMobsAndGroupsComeBackAfterRestart() throws Exception {
        ExampleHost host = startWithCaptured(dir, "Ann", "Bob");
        createGroup(host, "Alpha_1");
        createGroup(host, "Empty_2");
        // Bob (index 1) joins Alpha_1; Empty_2 has no members but must still come back after the
        // restart.
        ClientPlayNetworking.send(new FultonGroupNetworking.AssignSelectedMobPayload(1, "Alpha_1"));
        host.stop();

        ExampleHost again = ExampleHost.start(dir);
        openPanel(again, "Mobs");
        assertTrue(shown(again).containsAll(List.of("Ann", "Bob", "[Alpha_1]", "Captured: 2 (Unlimited)")));
        assertEquals(List.of("Alpha_1", "Empty_2"), FultonGroupsManager.getGroupNames());
        assertEquals(1, FultonGroupsManager.getMemberCount("Alpha_1"));
    }

    @Test
    void serverOpenedPromptCreatesOrRenames() throws Exception {
        ExampleHost host = startWithCaptured(dir);
        // Mode byte 0 opens a creating prompt with the given title, prefilled with Squad_1, which
        // Confirm creates unchanged.
        FultonGroupOpenPromptNetworking.sendOpen(host.player, "Name your squad", "Squad_1", (byte) 0);
        assertInstanceOf(GroupNamePromptScreen.class, host.client.field_1755);
        assertTrue(shown(host).containsAll(List.of("Name your squad", "<Squad_1>")));
        host.clickButton("Confirm");
        assertTrue(FultonGroupsManager.groupExists("Squad_1"));

        // Mode byte 1 opens a renaming prompt for the prefilled group; typing appends, so Squad_1
        // becomes Squad_12.
        FultonGroupOpenPromptNetworking.sendOpen(host.player, "Rename", "Squad_1", (byte) 1);
        host.type("2");
        host.clickButton("Confirm");
        assertEquals(List.of("Squad_12"), FultonGroupsManager.getGroupNames());
    }

    @Test
    void serverRefusesInvalidNamesAndRenameMovesGroupToTheEnd() throws Exception {
        ExampleHost host = startWithCaptured(dir);
        ClientPlayNetworking.send(new FultonGroupNetworking.CreateGroupPayload("my team"));
        // A 33-character name is refused as well as the spaced "my team", and neither is created.
        ClientPlayNetworking.send(new FultonGroupNetworking.CreateGroupPayload("x".repeat(33)));
        assertTrue(host.newMessages().contains("Invalid group name. Use letters, numbers, and underscores only."));
        assertTrue(FultonGroupsManager.getGroupNames().isEmpty());

        for (String n : List.of("A", "B", "C")) ClientPlayNetworking.send(new FultonGroupNetworking.CreateGroupPayload(n));
        // Renaming onto an existing name fails with a message.
        ClientPlayNetworking.send(new FultonGroupNetworking.RenameGroupPayload("A", "B"));
        assertTrue(host.newMessages().contains("Group already exists: B"));
        ClientPlayNetworking.send(new FultonGroupNetworking.RenameGroupPayload("A", "D"));
        // A successful rename removes A and appends D at the end rather than in A's place.
        assertEquals(List.of("B", "C", "D"), FultonGroupsManager.getGroupNames());
    }

    @Test
    void rebuildKeepsEmptyGroupsAndCountsMembersFromMobRecords() throws Exception {
        startWithCaptured(dir, "Ann", "Bob");
        // Empty_1 exists only in the group list, while Made_2 is written only into the two mob
        // records.
        FultonGroupsManager.createGroup("Empty_1");
        CapturedMobsManager.setCapturedMobGroup(0, "Made_2");
        CapturedMobsManager.setCapturedMobGroup(1, "Made_2");
        // The rebuild keeps Empty_1, adds Made_2 from the records and counts its members at
        // indexes 0 and 1.
        FultonGroupsManager.rebuildFromCapturedMobs();
        assertEquals(List.of("Empty_1", "Made_2"), FultonGroupsManager.getGroupNames());
        assertEquals(2, FultonGroupsManager.getMemberCount("Made_2"));
        assertEquals(List.of(0, 1), FultonGroupsManager.getCapturedMobIndexesForGroup("Made_2"));
    }

    @Test
    void capturedMobNbtRoundTripsAndToleratesMissingFields() {
        class_2487 data = new class_2487();
        data.method_10582("FultonGroup", "Alpha_1");
        // The mob has a null custom name and a FultonGroup entry in its data, and is written with
        // toNbt and read back with fromNbt.
        var mob = CapturedMobsManager.CapturedMob.fromNbt(new CapturedMobsManager.CapturedMob("minecraft:cow", null, data, "key-1").toNbt());
        assertEquals("minecraft:cow", mob.entityTypeId);
        assertNull(mob.customName);
        assertEquals("key-1", mob.getMobKey());
        assertEquals("Alpha_1", mob.getGroupName());
        // Without a custom name, the display name falls back to the type's name, Cow.
        assertEquals("Cow", mob.getDisplayName());

        // From an empty compound, missing fields read as empty strings, but a missing key is
        // replaced with a non-empty one.
        var empty = CapturedMobsManager.CapturedMob.fromNbt(new class_2487());
        assertEquals("", empty.entityTypeId);
        assertEquals("", empty.getGroupName());
        assertFalse(empty.getMobKey().isEmpty());
    }
}

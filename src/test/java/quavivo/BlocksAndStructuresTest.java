/*
 * Runs the Blocks and Structures features end to end against an example host, starting from copies
 * of the sample world's store files in a fresh temporary folder for each test. Some tests click
 * through the panel and others send the payloads directly. They then check the blocks in the
 * world, the client-side CACHED_BLOCKS, CACHED_STRUCTURES and deployed counts, and the host's
 * screen text or messages. Together they cover counts reaching zero, stacking when a spot is
 * taken, partial and empty extractions, and reloading after a stop.
 */
package quavivo;

import static org.junit.jupiter.api.Assertions.*;
import static quavivo.FultonSleepExtractionSystemClient.*;

import host.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2512;
import net.minecraft.class_7923;
import quavivo.network.FultonBlockNetworking.DeployBlockPayload;
import quavivo.network.FultonDeployedMassExtractNetworking.MassExtractDeployedBlocksPayload;
import quavivo.network.FultonDeployedMassExtractNetworking.MassExtractDeployedStructuresPayload;
import quavivo.network.FultonStructureNetworking.DeployStructurePayload;

/** Blocks and Structures tabs, driven through the example host and the panel. */
class BlocksAndStructuresTest {
    /**
     * Deploys are expected to land here. When the spot is taken, a block goes one higher instead.
     */
    static final class_2338 SPOT = new class_2338(0, 64, 0);
    static final String STONE = "minecraft:stone", DIRT = "minecraft:dirt";

    /** A world folder whose stores hold the sample world's stone x3, dirt x1 and "Small Hut" (oak door, chest with 5 stone). */
    static ExampleHost seeded(Path dir) throws Exception {
        // Both store files are copied before start, so the host loads them as the saved state of
        // the world.
        for (String file : List.of("fulton_captured_blocks.dat", "fulton_captured_structures.dat")) {
            Files.copy(Path.of("example/sample-world", file), dir.resolve(file));
        }
        return ExampleHost.start(dir);
    }

    /**
     * Builds the expected door state from NBT. Properties that are not given keep their default
     * values, so only the half sets the two expected states apart.
     */
    static net.minecraft.class_2680 door(String half) {
        class_2487 props = new class_2487();
        props.method_10582("half", half);
        class_2487 nbt = new class_2487();
        nbt.method_10582("Name", "minecraft:oak_door");
        nbt.method_10566("Properties", props);
        return class_2512.method_10681(class_7923.field_41175, nbt);
    }

    static class_2248 block(ExampleHost host, class_2338 pos) {
        return host.world.method_8320(pos).method_26204();
    }

    /**
     * Joins the client's cached list in its own order, for example "minecraft:stone x3
     * minecraft:dirt x1". That order can differ from the row order on the panel.
     */
    static String blocks() {
        return String.join(" ", CACHED_BLOCKS.stream().map(e -> e.blockId + " x" + e.count).toList());
    }

    static void openTab(ExampleHost host, String tab) {
        host.pressKey(ExampleHost.KEY_G);
        host.clickButton(tab);
    }

    static boolean shows(ExampleHost host, String text) {
        // Matches on the end of a line after a space, so "x2" matches a row ending in " x2".
        return host.screenText().stream().anyMatch(l -> l.endsWith(" " + text));
    }

    /** Blocks tab: stone is the second row (dirt sorts first); Deploy Selected. */
    static void deployStone(ExampleHost host) {
        openTab(host, "Blocks");
        // The first row is at y = 114, so adding one row height of 24 selects the second row,
        // stone.
        host.click(146, 114 + 24);
        assertTrue(host.clickButton("Deploy Selected"));
    }

    static void deployHut(ExampleHost host) {
        openTab(host, "Structures");
        host.click(146, 114);
        assertTrue(host.clickButton("Deploy Structure"));
    }

    @Test
    void deployBlockFromTheBlocksTab(@TempDir Path dir) throws Exception {
        ExampleHost host = seeded(dir);
        deployStone(host);
        assertSame(class_2246.field_10340, block(host, SPOT));
        // Stone drops from 3 to 2, and dirt is untouched.
        assertEquals("minecraft:stone x2 minecraft:dirt x1", blocks());
        assertTrue(shows(host, "x2") && shows(host, "Deployed: 1"));
    }

    @Test
    void extractAllDeployedBlocks(@TempDir Path dir) throws Exception {
        ExampleHost host = seeded(dir);
        deployStone(host);
        assertTrue(host.clickButton("Extract All Deployed Blocks"));
        // Extraction removes the deployed block from the world, and stone goes back up to 3.
        assertTrue(host.world.placedBlocks().isEmpty());
        assertEquals("minecraft:stone x3 minecraft:dirt x1", blocks());
        // Once nothing is deployed, the panel no longer shows a "Deployed:" line at all.
        assertFalse(host.screenText().stream().anyMatch(l -> l.contains("Deployed:")));
    }

    @Test
    void deployStructureFromTheStructuresTab(@TempDir Path dir) throws Exception {
        ExampleHost host = seeded(dir);
        // The hut is the only stored structure: 3 blocks (two door halves and a chest), 2 high.
        assertTrue(CACHED_STRUCTURES.size() == 1 && CACHED_STRUCTURES.get(0).blockCount == 3 && CACHED_STRUCTURES.get(0).sy == 2);
        deployHut(host);
        assertEquals(door("lower"), host.world.method_8320(SPOT));
        assertEquals(door("upper"), host.world.method_8320(SPOT.method_10084()));
        assertSame(class_2246.field_10034, block(host, SPOT.method_10069(1, 0, 0)));
        // Deploying takes the structure out of the stored list and adds it to the deployed count.
        assertTrue(CACHED_STRUCTURES.isEmpty());
        assertEquals(1, DEPLOYED_STRUCTURES_COUNT);
    }

    @Test
    void extractDeployedStructuresKeepsDoorAndChestContents(@TempDir Path dir) throws Exception {
        ExampleHost host = seeded(dir);
        deployHut(host);
        assertTrue(shows(host, "Deployed: 1"));
        assertTrue(host.clickButton("Extract Deployed Structures"));
        assertTrue(host.world.placedBlocks().isEmpty());
        assertEquals("Small Hut", CACHED_STRUCTURES.get(0).name);
        assertEquals(0, DEPLOYED_STRUCTURES_COUNT);
        // Built again, it brings the door's halves and the chest's items back
        ClientPlayNetworking.send(new DeployStructurePayload(0, (byte) 0));
        assertEquals(door("upper"), host.world.method_8320(SPOT.method_10084()));
        class_2487 chest = host.world.method_8321(SPOT.method_10069(1, 0, 0)).method_38243(host.world.method_30349());
        // The chest's first item stack kept its count of 5 through extraction and rebuilding.
        assertEquals(5, chest.method_68569("Items").method_68582(0).method_68083("count", 0));
    }

    @Test
    void countReachingZeroLeavesTheListAndATakenSpotGoesUp(@TempDir Path dir) throws Exception {
        ExampleHost host = seeded(dir);
        // Dirt's count goes from 1 to 0, so dirt leaves the list, and its block takes SPOT.
        ClientPlayNetworking.send(new DeployBlockPayload(DIRT, (byte) 0));
        assertEquals("minecraft:stone x3", blocks());
        // A second dirt deploy fails because none is left, and the failure reaches the player's
        // messages.
        ClientPlayNetworking.send(new DeployBlockPayload(DIRT, (byte) 0));
        assertTrue(host.newMessages().stream().anyMatch(m -> m.startsWith("Failed to deploy block")));
        ClientPlayNetworking.send(new DeployBlockPayload(STONE, (byte) 0));
        // SPOT already holds dirt, so the stone lands one block above it.
        assertSame(class_2246.field_10340, block(host, SPOT.method_10084()));
        assertEquals(2, DEPLOYED_BLOCKS_COUNT);
        ClientPlayNetworking.send(new MassExtractDeployedBlocksPayload((byte) 0));
        // Both deployed blocks come back, giving stone 3 and dirt 1 again.
        assertEquals("minecraft:stone x3 minecraft:dirt x1", blocks());
    }

    @Test
    void deployedBlockBrokenOrReplacedIsForgotten(@TempDir Path dir) throws Exception {
        ExampleHost host = seeded(dir);
        // The three stones stack at SPOT, SPOT+1 and SPOT+2, and stone's count reaches 0.
        for (int i = 0; i < 3; i++) ClientPlayNetworking.send(new DeployBlockPayload(STONE, (byte) 0));
        host.world.method_8650(SPOT, false);
        host.world.method_8501(SPOT.method_10084(), class_2246.field_10566.method_9564());
        ClientPlayNetworking.send(new MassExtractDeployedBlocksPayload((byte) 0));
        // Only the stone at SPOT+2 is still deployed and intact, so stone goes back to 1. The
        // broken and replaced ones are forgotten.
        assertEquals("minecraft:stone x1 minecraft:dirt x1", blocks());
        assertEquals(0, DEPLOYED_BLOCKS_COUNT);
        // The block put in place of the deployed stone is left in the world.
        assertSame(class_2246.field_10566, block(host, SPOT.method_10084()));
    }

    @Test
    void structureNotWholeComesBackWithWhatStandsAndOneGoneIsDropped(@TempDir Path dir) throws Exception {
        ExampleHost host = seeded(dir);
        ClientPlayNetworking.send(new DeployStructurePayload(0, (byte) 0));
        // Breaking the door's upper half leaves 2 of the hut's 3 blocks standing.
        host.world.method_8650(SPOT.method_10084(), false);
        ClientPlayNetworking.send(new MassExtractDeployedStructuresPayload((byte) 0));
        assertEquals(2, CACHED_STRUCTURES.get(0).blockCount);
        ClientPlayNetworking.send(new DeployStructurePayload(0, (byte) 0));
        // This time every placed block is broken, so nothing of the structure remains.
        host.world.placedBlocks().keySet().forEach(p -> host.world.method_8650(p, false));
        // Drains the earlier messages so the check below sees only the extraction's reply.
        host.newMessages();
        ClientPlayNetworking.send(new MassExtractDeployedStructuresPayload((byte) 0));
        // A structure with nothing left is dropped instead of being stored empty.
        assertTrue(CACHED_STRUCTURES.isEmpty());
        assertEquals(0, DEPLOYED_STRUCTURES_COUNT);
        assertEquals(List.of("No deployed structures found"), host.newMessages());
    }

    @Test
    void stopAndStartKeepBothLists(@TempDir Path dir) throws Exception {
        ExampleHost host = seeded(dir);
        deployStone(host);
        // Stopping and starting on the same folder makes both lists come back from the saved
        // files: stone 2, dirt 1, one deployed block, and the hut unchanged.
        host.stop();
        ExampleHost.start(dir);
        assertEquals("minecraft:stone x2 minecraft:dirt x1", blocks());
        assertEquals(1, DEPLOYED_BLOCKS_COUNT);
        assertEquals("Small Hut", CACHED_STRUCTURES.get(0).name);
        assertEquals(3, CACHED_STRUCTURES.get(0).blockCount);
    }
}

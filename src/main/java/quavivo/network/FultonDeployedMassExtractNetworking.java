/*
 * Server handlers that take everything deployed back into storage: one handler for blocks, one for
 * structures. Each asks its store to extract the deployed entries in the player's world, saves
 * that store unconditionally, reports how many came back, and resyncs the matching tab through
 * FultonBlockNetworking or FultonStructureNetworking. The sync payloads sent here are registered
 * by those two classes, and only the two request payloads are registered here.
 */
package quavivo.network;

import quavivo.CapturedBlocksManager;
import quavivo.CapturedStructuresManager;
import quavivo.FultonSleepExtractionSystem;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Takes deployed blocks and structures back into their stores.
 */
public final class FultonDeployedMassExtractNetworking {
    /**
     * Only the first call to registerServerPackets registers anything. Later calls return at once.
     */
    private static boolean INITIALIZED = false;

    private FultonDeployedMassExtractNetworking() {}

    public static void registerServerPackets() {
        if (INITIALIZED) return;
        INITIALIZED = true;

        // Both requests travel from client to server only. Neither carries data beyond an unread
        // mode byte.
        FultonGroupNetworking.safeRegisterC2S(MassExtractDeployedBlocksPayload.ID, MassExtractDeployedBlocksPayload.CODEC);
        FultonGroupNetworking.safeRegisterC2S(MassExtractDeployedStructuresPayload.ID, MassExtractDeployedStructuresPayload.CODEC);

        // Saved even when nothing came back: the deployed records are gone either way
        ServerPlayNetworking.registerGlobalReceiver(MassExtractDeployedBlocksPayload.ID, (payload, context) ->
            context.server().execute(() -> {
                class_3222 player = context.player();
                // n counts the blocks actually returned to the store. The test shows that broken
                // or replaced blocks are not counted and are dropped from the deployed records.
                int n = CapturedBlocksManager.extractDeployed(player.method_51469());
                CapturedBlocksManager.save(player.method_5682());
                // With n = 0 the player sees "No deployed blocks found" in the done = false style
                // instead of a count.
                message(player, n > 0 ? "Extracted " + n + " deployed block(s)" : "No deployed blocks found", n > 0);
                // The resync goes out even when nothing was extracted, so a deployed count the
                // client still shows is cleared.
                FultonBlockNetworking.syncBlocks(player);
            })
        );

        ServerPlayNetworking.registerGlobalReceiver(MassExtractDeployedStructuresPayload.ID, (payload, context) ->
            context.server().execute(() -> {
                class_3222 player = context.player();
                // Structures missing some blocks come back holding only the blocks still standing.
                // Structures with none left are dropped, and the test shows they are not counted
                // in n.
                int n = CapturedStructuresManager.extractDeployed(player.method_51469());
                CapturedStructuresManager.save(player.method_5682());
                message(player, n > 0 ? "Extracted " + n + " deployed structure(s)" : "No deployed structures found", n > 0);
                FultonStructureNetworking.syncStructures(player);
            })
        );
    }

    /**
     * The done flag only chooses between two text styles. The message is sent with the overlay
     * flag set to true.
     */
    private static void message(class_3222 player, String text, boolean done) {
        player.method_7353(class_2561.method_43470(text).method_27692(done ? class_124.field_1054 : class_124.field_1080), true);
    }

    // Payloads
    public record MassExtractDeployedBlocksPayload(byte mode) implements class_8710 {
        public static final class_8710.class_9154<MassExtractDeployedBlocksPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "mass_extract_deployed_blocks"));
        public static final class_9139<class_9129, MassExtractDeployedBlocksPayload> CODEC = class_9139.method_56434(
            class_9135.field_48548, MassExtractDeployedBlocksPayload::mode,
            MassExtractDeployedBlocksPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record MassExtractDeployedStructuresPayload(byte mode) implements class_8710 {
        public static final class_8710.class_9154<MassExtractDeployedStructuresPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "mass_extract_deployed_structures"));
        public static final class_9139<class_9129, MassExtractDeployedStructuresPayload> CODEC = class_9139.method_56434(
            class_9135.field_48548, MassExtractDeployedStructuresPayload::mode,
            MassExtractDeployedStructuresPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}

/*
 * Server handlers for captured blocks. A deploy request places one block of the requested id at
 * the player's deploy position, saves the block store only if placement worked, tells the player
 * the result, and always ends with a full resync. syncBlocks sends the per-id counts as one JSON
 * string together with the deployed-block count, and the mass-extract handlers reuse it.
 * registerServerPackets only has effect the first time it is called.
 */
package quavivo.network;

import quavivo.CapturedBlocksManager;
import quavivo.DeployZoneManager;
import quavivo.FultonSleepExtractionSystem;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Captured-block packets: deploy one block, and the captured-blocks sync.
 */
public final class FultonBlockNetworking {
    /**
     * Guards against registering the payload types and the receiver twice. It is not synchronized,
     * so registration is expected to run from a single thread.
     */
    private static boolean INITIALIZED = false;

    private FultonBlockNetworking() {}

    public static void registerServerPackets() {
        if (INITIALIZED) return;
        INITIALIZED = true;

        // The payload types are registered before the receiver that handles them.
        FultonGroupNetworking.safeRegisterC2S(DeployBlockPayload.ID, DeployBlockPayload.CODEC);
        FultonGroupNetworking.safeRegisterS2C(SyncBlocksPayload.ID, SyncBlocksPayload.CODEC);

        // Mode 0 (at the deploy position) is the only one; nothing sets another
        ServerPlayNetworking.registerGlobalReceiver(DeployBlockPayload.ID, (payload, context) ->
            context.server().execute(() -> {
                class_3222 player = context.player();
                // deploy returns the position where the block was placed, or null when nothing was
                // placed. The test shows that an id whose count has reached zero fails, and that a
                // taken spot pushes the block one higher.
                class_2338 at = CapturedBlocksManager.deploy(player.method_51469(), payload.blockId(), DeployZoneManager.getOrPlayer(player));
                if (at == null) {
                    player.method_7353(class_2561.method_43470("Failed to deploy block: " + payload.blockId()).method_27692(class_124.field_1061), true);
                } else {
                    // The store is written only when something changed. A failed deploy leaves the
                    // saved file as it was.
                    CapturedBlocksManager.save(player.method_5682());
                    player.method_7353(class_2561.method_43470("Deployed " + payload.blockId() + " at " + where(at)).method_27692(class_124.field_1060), true);
                }
                // Runs after both outcomes, so the panel's counts and deployed total always follow
                // the server.
                syncBlocks(player);
            })
        );
    }

    /**
     * Formats a position as "x y z", for example "0 65 0". FultonStructureNetworking reuses it.
     */
    static String where(class_2338 p) {
        return p.method_10263() + " " + p.method_10264() + " " + p.method_10260();
    }

    public static void syncBlocks(class_3222 player) {
        JsonArray list = new JsonArray();
        // One object per block id, in the iteration order of the map that getCounts returns. For
        // example, {"blockId":"minecraft:stone","count":2}.
        CapturedBlocksManager.getCounts().forEach((id, count) -> {
            JsonObject o = new JsonObject();
            o.addProperty("blockId", id);
            o.addProperty("count", count);
            list.add(o);
        });
        // The deployed count travels as a separate int beside the JSON list.
        ServerPlayNetworking.send(player, new SyncBlocksPayload(list.toString(), CapturedBlocksManager.getDeployedCount()));
    }

    // Payloads
    public record DeployBlockPayload(String blockId, byte mode) implements class_8710 {
        public static final class_8710.class_9154<DeployBlockPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "deploy_block"));
        /**
         * The codec writes and reads the id string first and then the mode byte, in the record's
         * component order.
         */
        public static final class_9139<class_9129, DeployBlockPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, DeployBlockPayload::blockId,
            class_9135.field_48548, DeployBlockPayload::mode,
            DeployBlockPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * The client gets the whole captured-block list and the deployed total in a single packet.
     */
    public record SyncBlocksPayload(String json, int deployedCount) implements class_8710 {
        public static final class_8710.class_9154<SyncBlocksPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "sync_blocks"));
        public static final class_9139<class_9129, SyncBlocksPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, SyncBlocksPayload::json,
            class_9135.field_48550, SyncBlocksPayload::deployedCount,
            SyncBlocksPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}

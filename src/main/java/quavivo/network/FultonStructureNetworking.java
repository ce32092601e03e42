/*
 * Server handlers for captured structures. A deploy request builds the structure at one index at
 * the player's deploy position, saves the structure store only if the build worked, tells the
 * player the result, and always resyncs the list. syncStructures sends each stored structure's
 * name, size and block count as one JSON string together with the deployed count, and
 * FultonDeployedMassExtractNetworking reuses it after extractions. Registration happens once.
 */
package quavivo.network;

import quavivo.CapturedStructuresManager;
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
 * Captured-structure packets: deploy one structure, and the captured-structures sync.
 */
public final class FultonStructureNetworking {
    /**
     * Only the first call registers the payload types and the receiver.
     */
    private static boolean INITIALIZED = false;

    private FultonStructureNetworking() {}

    public static void registerServerPackets() {
        if (INITIALIZED) return;
        INITIALIZED = true;

        FultonGroupNetworking.safeRegisterC2S(DeployStructurePayload.ID, DeployStructurePayload.CODEC);
        FultonGroupNetworking.safeRegisterS2C(SyncStructuresPayload.ID, SyncStructuresPayload.CODEC);

        // Mode 0 (low corner at the deploy position) is the only one; nothing sets another
        ServerPlayNetworking.registerGlobalReceiver(DeployStructurePayload.ID, (payload, context) ->
            context.server().execute(() -> {
                class_3222 player = context.player();
                // The position is fetched once, so the message reports the same spot that deploy
                // used.
                class_2338 pos = DeployZoneManager.getOrPlayer(player);
                // deploy returns the structure it built, or null when nothing was built. The test
                // shows a deployed structure leaving the stored list.
                CapturedStructuresManager.CapturedStructure s = CapturedStructuresManager.deploy(player.method_51469(), payload.cacheIndex(), pos);
                if (s == null) {
                    player.method_7353(class_2561.method_43470("Failed to deploy structure.").method_27692(class_124.field_1061), true);
                } else {
                    // Saved only on success, so a failed build leaves the file untouched.
                    CapturedStructuresManager.save(player.method_5682());
                    player.method_7353(class_2561.method_43470("Deployed structure " + s.name() + " at " + FultonBlockNetworking.where(pos)).method_27692(class_124.field_1060), true);
                }
                syncStructures(player);
            })
        );
    }

    public static void syncStructures(class_3222 player) {
        // Storage order, so the panel's cache index is the index deploy takes
        JsonArray list = new JsonArray();
        for (CapturedStructuresManager.CapturedStructure s : CapturedStructuresManager.getStructures()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", s.name());
            // sx, sy and sz are the structure's extent on each axis. The sample hut has sy = 2,
            // one row for each half of its door.
            o.addProperty("sx", s.size().method_10263());
            o.addProperty("sy", s.size().method_10264());
            o.addProperty("sz", s.size().method_10260());
            // blockCount can fall after a partial extraction, for example from 3 to 2 when the
            // door's upper half was broken.
            o.addProperty("blockCount", s.blockCount());
            list.add(o);
        }
        // The deployed count lets the client show "Deployed: n" without any per-structure data.
        ServerPlayNetworking.send(player, new SyncStructuresPayload(list.toString(), CapturedStructuresManager.getDeployedCount()));
    }

    // Payloads
    public record DeployStructurePayload(int cacheIndex, byte mode) implements class_8710 {
        public static final class_8710.class_9154<DeployStructurePayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "deploy_structure"));
        /**
         * The index is encoded before the mode byte, in the record's component order.
         */
        public static final class_9139<class_9129, DeployStructurePayload> CODEC = class_9139.method_56435(
            class_9135.field_48550, DeployStructurePayload::cacheIndex,
            class_9135.field_48548, DeployStructurePayload::mode,
            DeployStructurePayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * The list and the deployed total arrive together in a single packet.
     */
    public record SyncStructuresPayload(String json, int deployedCount) implements class_8710 {
        public static final class_8710.class_9154<SyncStructuresPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "sync_structures"));
        public static final class_9139<class_9129, SyncStructuresPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, SyncStructuresPayload::json,
            class_9135.field_48550, SyncStructuresPayload::deployedCount,
            SyncStructuresPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}

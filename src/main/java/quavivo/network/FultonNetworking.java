/*
 * Server handlers for captured mobs. A deploy request takes a mob by its row index in the captured
 * list, and a mass-extract request starts extractions for the player's deployed allies. After a
 * successful deploy or any mass extract, the captured-mob list is pushed to the client together
 * with the groups sync. Groups are rebuilt from the captured mobs and saved after those are saved,
 * so both files agree. FultonBalloonEntity also calls syncCapturedMobs when a capture completes.
 */
package quavivo.network;

import quavivo.CapturedMobsManager;
import quavivo.DeployZoneManager;
import quavivo.FultonGroupsManager;
import quavivo.FultonMassExtraction;
import quavivo.FultonSleepExtractionSystem;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
 * Captured-mob packets: deploy one mob, mass-extract deployed allies, and the captured-mobs sync.
 */
public final class FultonNetworking {

    /**
     * A repeated call to registerServerPackets logs a warning and registers nothing.
     */
    private static boolean INITIALIZED = false;

    private FultonNetworking() {}

    public static void registerServerPackets() {
        if (INITIALIZED) {
            FultonSleepExtractionSystem.LOGGER.warn("Server packet registration already performed for captured mobs; skipping.");
            return;
        }
        INITIALIZED = true;

        // Each payload type is registered through FultonGroupNetworking's wrapper before the
        // receivers below refer to it.
        FultonGroupNetworking.safeRegisterC2S(MassExtractPayload.ID, MassExtractPayload.CODEC);
        FultonGroupNetworking.safeRegisterC2S(DeployMobPayload.ID, DeployMobPayload.CODEC);
        FultonGroupNetworking.safeRegisterS2C(SyncCapturedMobsPayload.ID, SyncCapturedMobsPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(DeployMobPayload.ID, (payload, context) ->
            context.server().execute(() -> {
                class_3222 player = context.player();
                int index = payload.mobIndex();
                List<CapturedMobsManager.CapturedMob> mobs = CapturedMobsManager.getCapturedMobs();
                // The name is read before deployMob runs, so the message names the entry that sat
                // at that index beforehand. An out-of-range index gives an empty name, and
                // deployMob decides whether that index fails.
                String name = index >= 0 && index < mobs.size() ? mobs.get(index).getDisplayName() : "";
                // On failure the handler returns before saving or syncing, so neither the files
                // nor the client's list change.
                if (!CapturedMobsManager.deployMob(index, player.method_51469(), DeployZoneManager.getOrPlayer(player), player)) {
                    player.method_7353(class_2561.method_43470("Failed to deploy mob.").method_27692(class_124.field_1061), true);
                    return;
                }
                CapturedMobsManager.save(player.method_5682());
                // Groups are derived from the captured list, so they are rebuilt only after the
                // captured mobs have been saved.
                FultonGroupsManager.rebuildFromCapturedMobs();
                FultonGroupsManager.save(player.method_5682());
                player.method_7353(class_2561.method_43470("Deployed " + name).method_27692(class_124.field_1060), true);
                syncCapturedMobs(player);
                FultonGroupNetworking.syncGroups(player);
            })
        );

        ServerPlayNetworking.registerGlobalReceiver(MassExtractPayload.ID, (payload, context) ->
            context.server().execute(() -> {
                class_3222 player = context.player();
                // started counts the extractions begun, not captures finished. Captures complete
                // later in FultonBalloonEntity, which runs its own syncs.
                int started = FultonMassExtraction.extractAllDeployedAllies(player);
                if (started > 0) {
                    player.method_7353(class_2561.method_43470("Mass extraction started for " + started + " unit(s)").method_27692(class_124.field_1054), true);
                } else {
                    player.method_7353(class_2561.method_43470("No deployed allied units found").method_27692(class_124.field_1080), true);
                }
                // Syncs even when started is 0, so the panel matches the server either way.
                syncCapturedMobs(player);
                FultonGroupNetworking.syncGroups(player);
            })
        );
    }

    public static void syncCapturedMobs(class_3222 player) {
        // Storage order, so the panel's row index is the index deployMob takes
        JsonArray list = new JsonArray();
        for (CapturedMobsManager.CapturedMob m : CapturedMobsManager.getCapturedMobs()) {
            JsonObject o = new JsonObject();
            // The icon id is built by adding "_spawn_egg" to the type id, so "minecraft:cow" gives
            // "minecraft:cow_spawn_egg".
            o.addProperty("iconItemId", m.entityTypeId + "_spawn_egg");
            o.addProperty("displayName", m.getDisplayName());
            o.addProperty("groupName", m.getGroupName());
            list.add(o);
        }
        ServerPlayNetworking.send(player, new SyncCapturedMobsPayload(list.toString()));
    }

    // Payloads
    public record MassExtractPayload(byte mode) implements class_8710 {
        public static final class_8710.class_9154<MassExtractPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "mass_extract"));
        public static final class_9139<class_9129, MassExtractPayload> CODEC = class_9139.method_56434(
            class_9135.field_48548, MassExtractPayload::mode,
            MassExtractPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * The index counts rows in the order syncCapturedMobs sends them, and it is checked only by
     * deployMob.
     */
    public record DeployMobPayload(int mobIndex) implements class_8710 {
        public static final class_8710.class_9154<DeployMobPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "deploy_mob"));
        public static final class_9139<class_9129, DeployMobPayload> CODEC = class_9139.method_56434(
            class_9135.field_48550, DeployMobPayload::mobIndex,
            DeployMobPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * The whole captured-mob list goes as one JSON array string.
     */
    public record SyncCapturedMobsPayload(String json) implements class_8710 {
        public static final class_8710.class_9154<SyncCapturedMobsPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "sync_captured_mobs"));
        public static final class_9139<class_9129, SyncCapturedMobsPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, SyncCapturedMobsPayload::json,
            SyncCapturedMobsPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}

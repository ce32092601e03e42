/*
 * Registers two entity types, the server-side packet handlers and one server-to-client payload. It
 * then hooks three server events: start loads the four stores, stopping saves them, and a player
 * join sends that player the mob, group, block and structure syncs. Other classes use its MOD_ID
 * and LOGGER.
 */
package quavivo;

import quavivo.entity.FultonBalloonEntityType;
import quavivo.entity.FultonMobDeployCarrierEntityType;
import quavivo.network.FultonBlockNetworking;
import quavivo.network.FultonDeployedMassExtractNetworking;
import quavivo.network.FultonGroupNetworking;
import quavivo.network.FultonGroupOpenPromptNetworking;
import quavivo.network.FultonNetworking;
import quavivo.network.FultonStructureNetworking;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;

/**
 * Common entrypoint: entity types, packets, and loading/saving the stores with the world.
 */
public class FultonSleepExtractionSystem implements ModInitializer {
    /**
     * Also used as the prefix of the client key binding's key and category names.
     */
    public static final String MOD_ID = "fulton-sleep-extraction-system-hapwv4ft";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // The client entrypoint registers renderers against these TYPE fields, so this initializer
        // must run before the client one.
        FultonMobDeployCarrierEntityType.register();
        FultonBalloonEntityType.register();

        FultonNetworking.registerServerPackets();
        FultonGroupNetworking.registerServerPackets();
        FultonGroupOpenPromptNetworking.registerS2C();
        FultonBlockNetworking.registerServerPackets();
        FultonStructureNetworking.registerServerPackets();
        FultonDeployedMassExtractNetworking.registerServerPackets();

        // Groups load after the captured mobs, so their rebuild sees the loaded mobs
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            CapturedMobsManager.load(server);
            FultonGroupsManager.load(server);
            CapturedBlocksManager.load(server);
            CapturedStructuresManager.load(server);
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Saves in the same order the stores were loaded. CapturedBlocksManager and
            // CapturedStructuresManager catch their own save errors, so a failure in either of
            // them does not stop the saves after it.
            CapturedMobsManager.save(server);
            FultonGroupsManager.save(server);
            CapturedBlocksManager.save(server);
            CapturedStructuresManager.save(server);
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            // One try covers all four syncs, so a failure stops the syncs after it for that
            // player. The error is only logged, and the join goes ahead.
            try {
                FultonNetworking.syncCapturedMobs(player);
                FultonGroupNetworking.syncGroups(player);
                FultonBlockNetworking.syncBlocks(player);
                FultonStructureNetworking.syncStructures(player);
            } catch (Throwable t) {
                LOGGER.warn("Failed to sync Fulton data on join: {}", t.toString());
            }
        });
        LOGGER.info("Fulton Sleep Extraction System initialized");
    }
}

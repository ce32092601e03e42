/*
 * Keeps the client's copies of the captured mobs, groups, blocks and structures in static lists.
 * Each is filled by its own sync payload from the server and read by the panel screen. Each
 * receiver replaces its whole list from a JSON array and, if the panel is open, rebuilds it so its
 * buttons match. Another receiver opens a name prompt whose answer goes back to the server as a
 * create or rename request. A key binding, checked at the end of every client tick, opens the
 * panel, and both entity types get a renderer.
 */
package quavivo;

import quavivo.entity.FultonBalloonEntityType;
import quavivo.entity.FultonMobDeployCarrierEntityType;
import quavivo.network.FultonBlockNetworking;
import quavivo.network.FultonGroupNetworking;
import quavivo.network.FultonGroupOpenPromptNetworking;
import quavivo.network.FultonNetworking;
import quavivo.network.FultonStructureNetworking;
import quavivo.screen.FultonExtractionPanelScreen;
import quavivo.screen.GroupNamePromptScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_6344;

/**
 * Client entrypoint: the caches the panel reads, the sync receivers, the prompt and the panel key.
 */
@Environment(EnvType.CLIENT)
public class FultonSleepExtractionSystemClient implements ClientModInitializer {
    private static final Gson GSON = new Gson();
    private static final int KEY_G = 71; // GLFW_KEY_G

    /**
     * Each list stays empty until its first sync, and every sync replaces it wholesale rather than
     * merging.
     */
    public static final List<CapturedMobEntry> CACHED_MOBS = new ArrayList<>();
    public static final List<GroupEntry> CACHED_GROUPS = new ArrayList<>();
    public static final List<CapturedBlockEntry> CACHED_BLOCKS = new ArrayList<>();
    public static final List<CapturedStructureEntry> CACHED_STRUCTURES = new ArrayList<>();
    public static int DEPLOYED_BLOCKS_COUNT = 0;
    public static int DEPLOYED_STRUCTURES_COUNT = 0;
    // Only mode 0 (at the deploy position) exists; nothing sets another
    public static int BLOCK_DEPLOY_MODE = 0;
    public static int STRUCTURE_DEPLOY_MODE = 0;

    /**
     * Gson fills these fields by name from the server's JSON; a field the JSON lacks stays null or
     * 0.
     */
    public static class CapturedMobEntry {
        public String iconItemId;
        public String displayName;
        public String groupName;
    }

    public static class GroupEntry {
        public String name;
        public int count;
    }

    public static class CapturedBlockEntry {
        public String blockId;
        public int count;
    }

    public static class CapturedStructureEntry {
        public String name;
        public int sx, sy, sz;
        public int blockCount;
    }

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(FultonNetworking.SyncCapturedMobsPayload.ID, (payload, context) ->
            replace(CACHED_MOBS, payload.json(), CapturedMobEntry[].class));
        ClientPlayNetworking.registerGlobalReceiver(FultonGroupNetworking.SyncGroupsPayload.ID, (payload, context) ->
            replace(CACHED_GROUPS, payload.json(), GroupEntry[].class));
        ClientPlayNetworking.registerGlobalReceiver(FultonBlockNetworking.SyncBlocksPayload.ID, (payload, context) -> {
            // The count is set before replace, because replace rebuilds an open panel and that
            // rebuild should show the new count.
            DEPLOYED_BLOCKS_COUNT = payload.deployedCount();
            replace(CACHED_BLOCKS, payload.json(), CapturedBlockEntry[].class);
        });
        ClientPlayNetworking.registerGlobalReceiver(FultonStructureNetworking.SyncStructuresPayload.ID, (payload, context) -> {
            DEPLOYED_STRUCTURES_COUNT = payload.deployedCount();
            replace(CACHED_STRUCTURES, payload.json(), CapturedStructureEntry[].class);
        });

        // Mode 0 creates a group, mode 1 renames the group named by the suggestion
        ClientPlayNetworking.registerGlobalReceiver(FultonGroupOpenPromptNetworking.OpenGroupPromptPayload.ID, (payload, context) ->
            context.client().method_1507(new GroupNamePromptScreen(payload.title(), payload.suggested(), name -> {
                if (payload.mode() == 1) {
                    // For a rename, the suggested name is sent as the old name and the typed name
                    // as the new one.
                    ClientPlayNetworking.send(new FultonGroupNetworking.RenameGroupPayload(payload.suggested(), name));
                } else {
                    ClientPlayNetworking.send(new FultonGroupNetworking.CreateGroupPayload(name));
                }
            })));

        class_304 openPanel = KeyBindingHelper.registerKeyBinding(new class_304(
            "key." + FultonSleepExtractionSystem.MOD_ID + ".open_panel", class_3675.class_307.field_1668, KEY_G,
            "category." + FultonSleepExtractionSystem.MOD_ID));
        // The while loop drains every press queued since the last tick, so two presses in one tick
        // call open twice.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (openPanel.method_1436()) FultonExtractionPanelScreen.open();
        });

        // Neither entity has art
        EntityRendererRegistry.register(FultonMobDeployCarrierEntityType.TYPE, class_6344::new);
        EntityRendererRegistry.register(FultonBalloonEntityType.TYPE, class_6344::new);
    }

    /**
     * Parsing happens before clear, so malformed JSON throws and leaves the old list in place. A
     * JSON null parses to a null array and empties the list.
     */
    private static <T> void replace(List<T> cache, String json, Class<T[]> type) {
        try {
            T[] entries = GSON.fromJson(json, type);
            cache.clear();
            if (entries != null) cache.addAll(Arrays.asList(entries));
            // The open panel builds its buttons from the caches: build them again
            class_310 client = class_310.method_1551();
            // Re-runs the screen's init at its current width and height, which rebuilds its
            // buttons from the updated lists.
            if (client.field_1755 instanceof FultonExtractionPanelScreen panel) panel.method_25423(client, panel.field_22789, panel.field_22790);
        } catch (Throwable t) {
            FultonSleepExtractionSystem.LOGGER.warn("Ignored a malformed sync: {}", t.toString());
        }
    }
}

/*
 * Defines the payloads for managing groups of captured mobs and the server receivers that create,
 * rename and delete groups, assign one captured mob to a group or remove it, and deploy or extract
 * a whole group. registerServerPackets registers every codec first, then every receiver, and a
 * static flag turns later calls into no-ops. Each receiver trims the incoming names, checks them
 * against FultonGroupsManager, changes FultonGroupsManager and CapturedMobsManager state, and
 * answers the player with a feedback message. Every successful path ends by resending the group
 * list through syncGroups, which packs names and member counts into one JSON string carried by
 * SyncGroupsPayload.
 */
package quavivo.network;

import quavivo.CapturedMobsManager;
import quavivo.DeployZoneManager;
import quavivo.FultonGroupsManager;
import quavivo.FultonMassExtraction;
import quavivo.FultonSleepExtractionSystem;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Server-side handlers for group management and group-based deployments/extractions.
 */
public final class FultonGroupNetworking {

    /**
     * Set on the first registerServerPackets call and never cleared, so a second call returns
     * before registering any codec or receiver again.
     */
    private static boolean INITIALIZED = false;

    private FultonGroupNetworking() {}

    /**
     * Registers a client-to-server codec and catches any Throwable, logging a warning with the
     * payload id instead of propagating, so a failed registration such as a repeated one does not
     * stop the registrations that follow it.
     */
    static <T extends class_8710> void safeRegisterC2S(class_8710.class_9154<T> id, class_9139<class_9129, T> codec) {
        try {
            PayloadTypeRegistry.playC2S().register(id, codec);
        } catch (Throwable t) {
            FultonSleepExtractionSystem.LOGGER.warn("Skipped duplicate packet codec registration for {} (C2S): {}", id.comp_2242(), t.toString());
        }
    }

    /**
     * Same as safeRegisterC2S but for the server-to-client direction; here it is used only for
     * SyncGroupsPayload.
     */
    static <T extends class_8710> void safeRegisterS2C(class_8710.class_9154<T> id, class_9139<class_9129, T> codec) {
        try {
            PayloadTypeRegistry.playS2C().register(id, codec);
        } catch (Throwable t) {
            FultonSleepExtractionSystem.LOGGER.warn("Skipped duplicate packet codec registration for {} (S2C): {}", id.comp_2242(), t.toString());
        }
    }

    /**
     * Registers seven client-to-server codecs and one server-to-client codec, then one receiver
     * per client-to-server payload; each receiver passes its work to context.server().execute, so
     * the body runs as a task on the server.
     */
    public static void registerServerPackets() {
        if (INITIALIZED) {
            FultonSleepExtractionSystem.LOGGER.warn("Server packet registration already performed for groups; skipping.");
            return;
        }
        // The flag is set before any registration, so even if a later step throws, a second call
        // will not try again.
        INITIALIZED = true;

        // Payload registration
        safeRegisterC2S(CreateGroupPayload.ID, CreateGroupPayload.CODEC);
        safeRegisterC2S(RenameGroupPayload.ID, RenameGroupPayload.CODEC);
        safeRegisterC2S(DeleteGroupPayload.ID, DeleteGroupPayload.CODEC);
        safeRegisterC2S(AssignSelectedMobPayload.ID, AssignSelectedMobPayload.CODEC);
        safeRegisterC2S(RemoveSelectedMobFromGroupPayload.ID, RemoveSelectedMobFromGroupPayload.CODEC);
        safeRegisterC2S(DeployGroupPayload.ID, DeployGroupPayload.CODEC);
        safeRegisterC2S(ExtractGroupPayload.ID, ExtractGroupPayload.CODEC);
        safeRegisterS2C(SyncGroupsPayload.ID, SyncGroupsPayload.CODEC);

        // Handlers
        ServerPlayNetworking.registerGlobalReceiver(CreateGroupPayload.ID, (payload, context) ->
            context.server().execute(() -> {
                class_3222 player = context.player();
                // A missing name becomes an empty string and surrounding whitespace is dropped, so
                // " Alpha " is checked and stored as "Alpha"; the empty string goes through
                // isValidName like any other value.
                String name = payload.name() == null ? "" : payload.name().trim();
                if (!FultonGroupsManager.isValidName(name)) {
                    player.method_7353(class_2561.method_43470("Invalid group name. Use letters, numbers, and underscores only.").method_27692(class_124.field_1061), true);
                    // Rejected requests still resend the group list, so the client's view is
                    // refreshed from the server after a refused edit.
                    syncGroups(player);
                    return;
                }
                if (FultonGroupsManager.groupExists(name)) {
                    player.method_7353(class_2561.method_43470("Group already exists: " + name).method_27692(class_124.field_1061), true);
                    syncGroups(player);
                    return;
                }
                // Only the group registry changes here, so only FultonGroupsManager is saved and
                // the captured mob list is not resent.
                FultonGroupsManager.createGroup(name);
                FultonGroupsManager.save(player.method_5682());
                player.method_7353(class_2561.method_43470("Group created: " + name).method_27692(class_124.field_1060), true);
                syncGroups(player);
            })
        );

        ServerPlayNetworking.registerGlobalReceiver(RenameGroupPayload.ID, (payload, context) ->
            context.server().execute(() -> {
                class_3222 player = context.player();
                // Both names are normalized as in create; the checks then run in order (old group
                // exists, new name valid, new name unused), so renaming a group to its own name
                // fails as already existing.
                String oldName = payload.oldName() == null ? "" : payload.oldName().trim();
                String newName = payload.newName() == null ? "" : payload.newName().trim();
                if (!FultonGroupsManager.groupExists(oldName)) {
                    player.method_7353(class_2561.method_43470("Group not found: " + oldName).method_27692(class_124.field_1061), true);
                    syncGroups(player);
                    return;
                }
                if (!FultonGroupsManager.isValidName(newName)) {
                    player.method_7353(class_2561.method_43470("Invalid group name. Use letters, numbers, and underscores only.").method_27692(class_124.field_1061), true);
                    syncGroups(player);
                    return;
                }
                if (FultonGroupsManager.groupExists(newName)) {
                    player.method_7353(class_2561.method_43470("Group already exists: " + newName).method_27692(class_124.field_1061), true);
                    syncGroups(player);
                    return;
                }
                // Rename group membership on captured mobs
                CapturedMobsManager.renameGroupOnAllCapturedMobs(oldName, newName);
                // Rename in manager registry
                FultonGroupsManager.renameGroup(oldName, newName);
                // Save both
                CapturedMobsManager.save(player.method_5682());
                FultonGroupsManager.save(player.method_5682());
                player.method_7353(class_2561.method_43470("Group renamed to: " + newName).method_27692(class_124.field_1060), true);
                // Sync captured mobs to refresh list display
                FultonNetworking.syncCapturedMobs(player);
                // The captured mob list goes out before the group list because the mobs' stored
                // group names changed as well.
                syncGroups(player);
            })
        );

        ServerPlayNetworking.registerGlobalReceiver(DeleteGroupPayload.ID, (payload, context) ->
            context.server().execute(() -> {
                class_3222 player = context.player();
                String name = payload.name() == null ? "" : payload.name().trim();
                // Deleting a group keeps its captured mobs; their reference to the group is
                // cleared first, then the registry entry is removed, and both stores are saved.
                if (!FultonGroupsManager.groupExists(name)) {
                    player.method_7353(class_2561.method_43470("Group not found: " + name).method_27692(class_124.field_1061), true);
                    syncGroups(player);
                    return;
                }
                // Remove references on all captured mobs and delete from manager registry
                CapturedMobsManager.clearGroupOnAllCapturedMobs(name);
                FultonGroupsManager.deleteGroup(name);
                // Save both
                CapturedMobsManager.save(player.method_5682());
                FultonGroupsManager.save(player.method_5682());
                player.method_7353(class_2561.method_43470("Group deleted: " + name).method_27692(class_124.field_1054), true);
                // Resent because the group labels of former members were cleared.
                FultonNetworking.syncCapturedMobs(player);
                syncGroups(player);
            })
        );

        ServerPlayNetworking.registerGlobalReceiver(AssignSelectedMobPayload.ID, (payload, context) ->
            context.server().execute(() -> {
                class_3222 player = context.player();
                // mobIndex comes straight from the client; setCapturedMobGroup decides whether it
                // names a captured mob, and a false result is reported as an invalid selection.
                int idx = payload.mobIndex();
                String groupName = payload.groupName() == null ? "" : payload.groupName().trim();
                if (!FultonGroupsManager.groupExists(groupName)) {
                    player.method_7353(class_2561.method_43470("Group not found: " + groupName).method_27692(class_124.field_1061), true);
                    syncGroups(player);
                    return;
                }
                boolean ok = CapturedMobsManager.setCapturedMobGroup(idx, groupName);
                if (!ok) {
                    player.method_7353(class_2561.method_43470("Select a valid captured mob first.").method_27692(class_124.field_1061), true);
                    // This failure returns without resending the group list, unlike the group-name
                    // failures above.
                    return;
                }
                // The registry is rebuilt from the captured mobs after the mob's group changes and
                // before both stores are saved, so the counts sent by syncGroups include the new
                // assignment.
                FultonGroupsManager.rebuildFromCapturedMobs();
                CapturedMobsManager.save(player.method_5682());
                FultonGroupsManager.save(player.method_5682());
                player.method_7353(class_2561.method_43470("Assigned to group: " + groupName).method_27692(class_124.field_1060), true);
                FultonNetworking.syncCapturedMobs(player);
                syncGroups(player);
            })
        );

        ServerPlayNetworking.registerGlobalReceiver(RemoveSelectedMobFromGroupPayload.ID, (payload, context) ->
            context.server().execute(() -> {
                class_3222 player = context.player();
                int idx = payload.mobIndex();
                // An empty group name marks the mob as ungrouped, so no group existence check is
                // made; the rest follows the assign handler.
                boolean ok = CapturedMobsManager.setCapturedMobGroup(idx, "");
                if (!ok) {
                    player.method_7353(class_2561.method_43470("Select a valid captured mob first.").method_27692(class_124.field_1061), true);
                    return;
                }
                FultonGroupsManager.rebuildFromCapturedMobs();
                CapturedMobsManager.save(player.method_5682());
                FultonGroupsManager.save(player.method_5682());
                player.method_7353(class_2561.method_43470("Removed mob from its group.").method_27692(class_124.field_1054), true);
                FultonNetworking.syncCapturedMobs(player);
                syncGroups(player);
            })
        );

        ServerPlayNetworking.registerGlobalReceiver(DeployGroupPayload.ID, (payload, context) ->
            context.server().execute(() -> {
                class_3222 player = context.player();
                String groupName = payload.groupName() == null ? "" : payload.groupName().trim();
                if (!FultonGroupsManager.groupExists(groupName)) {
                    player.method_7353(class_2561.method_43470("Group not found: " + groupName).method_27692(class_124.field_1061), true);
                    return;
                }
                class_3218 world = player.method_51469();
                // The base position comes from DeployZoneManager.getOrPlayer for this player, and
                // the mobs are placed in a grid around it.
                class_2338 basePos = DeployZoneManager.getOrPlayer(player);
                List<Integer> idxs = FultonGroupsManager.getCapturedMobIndexesForGroup(groupName);
                if (idxs.isEmpty()) {
                    player.method_7353(class_2561.method_43470("No captured mobs in group: " + groupName).method_27692(class_124.field_1080), true);
                    return;
                }
                // Counts only successful deployments; it picks each mob's grid slot and enforces
                // the cap, so a failed attempt leaves no gap in the grid.
                int deployed = 0;
                // Highest indexes first
                idxs.sort((a, b) -> Integer.compare(b, a));
                // The indexes are now in descending order, for example [1, 4, 2] becomes [4, 2,
                // 1]; if deploying removes a mob from the indexed list, working from the top down
                // keeps the lower indexes pointing at the mobs they named.
                for (int i = 0; i < idxs.size(); i++) {
                    int mobIndex = idxs.get(i);
                    // Slot offsets cycle over a 5 by 5 grid from -2 to 2 around basePos at the
                    // same height: with deployed = 7, x is 7 % 5 - 2 = 0 and z is (7 / 5) % 5 - 2
                    // = -1; after 25 successes the slots repeat, so the 26th mob gets the first
                    // mob's spot.
                    class_2338 pos = basePos.method_10069((deployed % 5) - 2, 0, ((deployed / 5) % 5) - 2);
                    if (CapturedMobsManager.deployMob(mobIndex, world, pos, player)) {
                        deployed++;
                    }
                    // Checked after each attempt, so the loop ends once 50 mobs have been placed;
                    // failed attempts do not count toward the limit.
                    if (deployed >= 50) break; // at most 50 per request
                }
                // Nothing is saved in this handler; on success the registry is rebuilt and both
                // lists are resent, while a total failure only sends a message.
                if (deployed > 0) {
                    FultonGroupsManager.rebuildFromCapturedMobs();
                    player.method_7353(class_2561.method_43470("Deployed " + deployed + " mob(s) from group: " + groupName).method_27692(class_124.field_1060), true);
                    FultonNetworking.syncCapturedMobs(player);
                    syncGroups(player);
                } else {
                    player.method_7353(class_2561.method_43470("Failed to deploy group: " + groupName).method_27692(class_124.field_1061), true);
                }
            })
        );

        ServerPlayNetworking.registerGlobalReceiver(ExtractGroupPayload.ID, (payload, context) ->
            context.server().execute(() -> {
                class_3222 player = context.player();
                String groupName = payload.groupName() == null ? "" : payload.groupName().trim();
                if (!FultonGroupsManager.groupExists(groupName)) {
                    player.method_7353(class_2561.method_43470("Group not found: " + groupName).method_27692(class_124.field_1061), true);
                    return;
                }
                // started is the number of extractions FultonMassExtraction began for deployed
                // allies of this group; zero is reported as a notice, not as an error.
                int started = FultonMassExtraction.extractDeployedAlliesByGroup(player, groupName);
                if (started > 0) {
                    player.method_7353(class_2561.method_43470("Group extraction started for " + started + " unit(s): " + groupName).method_27692(class_124.field_1054), true);
                } else {
                    player.method_7353(class_2561.method_43470("No deployed allied units found for group: " + groupName).method_27692(class_124.field_1080), true);
                }
                // Both lists are resent whatever started is, unlike in the deploy handler.
                FultonNetworking.syncCapturedMobs(player);
                syncGroups(player);
            })
        );
    }

    /**
     * Builds a JSON array of every group name with its member count and sends it to one player;
     * groups a with 2 members and b with none give
     * [{"name":"a","count":2},{"name":"b","count":0}], and no groups give []. Names pass through
     * escapeJson, and counts are written as plain integers.
     */
    public static void syncGroups(class_3222 player) {
        // Format: [{name,count},...]
        StringBuilder json = new StringBuilder();
        json.append("[");
        List<String> names = FultonGroupsManager.getGroupNames();
        for (int i = 0; i < names.size(); i++) {
            String n = names.get(i);
            if (i > 0) json.append(",");
            int count = FultonGroupsManager.getMemberCount(n);
            json.append("{\"name\":\"").append(escapeJson(n)).append("\",\"count\":").append(count).append("}");
        }
        json.append("]");
        ServerPlayNetworking.send(player, new SyncGroupsPayload(json.toString()));
    }

    /**
     * Backslashes are escaped before quotes, so the backslashes added for quotes are not doubled
     * again: a"b becomes a\"b. A null name becomes an empty string.
     */
    private static String escapeJson(String s) {
        if (s == null) return "";
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    // Payloads
    public record CreateGroupPayload(String name) implements class_8710 {
        /**
         * Each payload id is the mod namespace plus a fixed path; client and server must use the
         * same path for a packet to match its handler.
         */
        public static final class_8710.class_9154<CreateGroupPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "create_group"));
        /**
         * The codec reads and writes the record components in declaration order, and the client
         * must encode them in that same order.
         */
        public static final class_9139<class_9129, CreateGroupPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, CreateGroupPayload::name,
            CreateGroupPayload::new
        );
        /**
         * Returns the static ID, which links each instance to the codec registered under that id.
         */
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record RenameGroupPayload(String oldName, String newName) implements class_8710 {
        public static final class_8710.class_9154<RenameGroupPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "rename_group"));
        /**
         * Two string fields, oldName before newName; the order here decides which string the
         * receiver treats as the existing group.
         */
        public static final class_9139<class_9129, RenameGroupPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, RenameGroupPayload::oldName,
            class_9135.field_48554, RenameGroupPayload::newName,
            RenameGroupPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record DeleteGroupPayload(String name) implements class_8710 {
        public static final class_8710.class_9154<DeleteGroupPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "delete_group"));
        public static final class_9139<class_9129, DeleteGroupPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, DeleteGroupPayload::name,
            DeleteGroupPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record AssignSelectedMobPayload(int mobIndex, String groupName) implements class_8710 {
        public static final class_8710.class_9154<AssignSelectedMobPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "assign_mob_group"));
        /**
         * mobIndex is encoded first as an int, then groupName as a string, matching the record
         * components.
         */
        public static final class_9139<class_9129, AssignSelectedMobPayload> CODEC = class_9139.method_56435(
            class_9135.field_48550, AssignSelectedMobPayload::mobIndex,
            class_9135.field_48554, AssignSelectedMobPayload::groupName,
            AssignSelectedMobPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Has no group name field; the receiver clears the mob's group by setting it to an empty name.
     */
    public record RemoveSelectedMobFromGroupPayload(int mobIndex) implements class_8710 {
        public static final class_8710.class_9154<RemoveSelectedMobFromGroupPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "remove_mob_group"));
        public static final class_9139<class_9129, RemoveSelectedMobFromGroupPayload> CODEC = class_9139.method_56434(
            class_9135.field_48550, RemoveSelectedMobFromGroupPayload::mobIndex,
            RemoveSelectedMobFromGroupPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record DeployGroupPayload(String groupName) implements class_8710 {
        public static final class_8710.class_9154<DeployGroupPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "deploy_group"));
        public static final class_9139<class_9129, DeployGroupPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, DeployGroupPayload::groupName,
            DeployGroupPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record ExtractGroupPayload(String groupName) implements class_8710 {
        public static final class_8710.class_9154<ExtractGroupPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "extract_group"));
        public static final class_9139<class_9129, ExtractGroupPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, ExtractGroupPayload::groupName,
            ExtractGroupPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * The whole group list travels as one JSON string built by syncGroups, so the client has to
     * parse that text itself.
     */
    public record SyncGroupsPayload(String json) implements class_8710 {
        public static final class_8710.class_9154<SyncGroupsPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "sync_groups"));
        public static final class_9139<class_9129, SyncGroupsPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, SyncGroupsPayload::json,
            SyncGroupsPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}

package quavivo;

import quavivo.entity.FultonMobDeployCarrierEntity;
import quavivo.entity.FultonMobDeployCarrierEntityType;
import quavivo.entity.FultonMobDeployUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2520;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Manages captured mobs using NBT data instead of actual entities.
 */
public class CapturedMobsManager {
    /**
     * Insertion order is the index order used by deployMob and setCapturedMobGroup. Removing an
     * entry shifts every later index down by one. No synchronization is used here.
     */
    private static final List<CapturedMob> CAPTURED_MOBS = new ArrayList<>();
    private static final int MAX_CAPACITY = Integer.MAX_VALUE; // unlimited
    
    /**
     * Represents a captured mob stored as NBT data.
    */
    public static class CapturedMob {
    public final String entityTypeId; // e.g. "minecraft:villager"
    public final String customName;
    public final class_2487 entityData; // full serialized entity data
    public final String mobKey; // stable key to identify this captured mob instance

        /**
         * Full constructor with explicit mobKey.
         */
        public CapturedMob(String entityTypeId, String customName, class_2487 entityData, String mobKey) {
            // A null or empty mobKey gets a fresh random UUID string. An entry saved without a
            // MobKey therefore gets a different key on every load.
            this.entityTypeId = entityTypeId;
            this.customName = customName;
            this.entityData = entityData;
            // Prefer stored mobKey; if missing, generate a new one
            this.mobKey = mobKey != null && !mobKey.isEmpty() ? mobKey : UUID.randomUUID().toString();
        }

        /**
         * Stable mob identifier (persisted and restored across save/load).
         */
        public String getMobKey() {
            return this.mobKey;
        }

        /**
         * Access the group name from stored NBT data ("FultonGroup").
         */
        public String getGroupName() {
            try {
                // A missing key or any read failure yields "", which callers treat as no group.
                return this.entityData.method_10558("FultonGroup").orElse("");
            } catch (Throwable _t) {
                return "";
            }
        }

        /**
         * Set the group name in stored NBT data.
         * Note: This mutates the in-memory NBT only; call save() afterwards to persist to disk.
         */
        public void setGroupName(String groupName) {
            try {
                // Null or empty removes the key rather than storing "", so getGroupName and the
                // groups rebuild see the same "no group" state.
                if (groupName != null && !groupName.isEmpty()) {
                    this.entityData.method_10582("FultonGroup", groupName);
                } else {
                    this.entityData.method_10551("FultonGroup");
                }
            } catch (Throwable _t) {}
        }
        
        /**
         * A null customName is written as "", and fromNbt turns "" back into null, so the name
         * round-trips.
         */
        public class_2487 toNbt() {
            class_2487 nbt = new class_2487();
            nbt.method_10582("EntityType", entityTypeId);
            nbt.method_10582("CustomName", customName != null ? customName : "");
            nbt.method_10566("EntityData", this.entityData);
            nbt.method_10582("MobKey", this.mobKey);
            return nbt;
        }
        
        public static CapturedMob fromNbt(class_2487 nbt) {
            String typeId = nbt.method_10558("EntityType").orElse("");
            String name = nbt.method_10558("CustomName").orElse("");
            // Missing fields fall back to empty values, so one damaged entry never aborts the load
            // loop.
            class_2487 data = nbt.method_10562("EntityData").orElse(new class_2487());
            String key = nbt.method_10558("MobKey").orElse("");
            return new CapturedMob(typeId, name.isEmpty() ? null : name, data, key);
        }
        
        /**
         * Get display name for UI
         */
        public String getDisplayName() {
            if (customName != null && !customName.isEmpty()) {
                return customName;
            }
            
            // Try to get entity type name
            class_2960 id = class_2960.method_60654(this.entityTypeId);
            class_1299<?> type = class_7923.field_41177.method_63535(id);
            if (type != null) {
                return type.method_5897().getString();
            }
            
            return this.entityTypeId;
        }
    }
    
    /**
     * Check if more mobs can be captured
     */
    public static boolean canCapture() {
        // Always true because capacity is unlimited, so every canCapture gate in the extraction
        // paths passes.
        return true;
    }
    
    /**
     * Get maximum capacity
     */
    public static int getCapacity() {
        return MAX_CAPACITY;
    }
    
    /**
     * Get current number of captured mobs
     */
    public static int getCapturedCount() {
        return CAPTURED_MOBS.size();
    }
    
    /**
     * Capture a mob by storing its NBT data
     */
    public static boolean captureMob(class_1308 mob) {
        return captureMob(mob, null);
    }
    
    /**
     * Capture a mob by storing its NBT data
     */
    public static boolean captureMob(class_1308 mob, UUID ownerPlayer) {
        return captureMobSafely(mob, ownerPlayer);
    }
    
    /**
     * Safe capture method that handles all errors gracefully
     */
    public static boolean captureMobSafely(class_1308 mob, UUID ownerPlayer) {
        try {
            // Removed or not-alive mobs are rejected before anything on the mob is changed.
            if (mob == null || mob.method_31481() || !mob.method_5805()) return false;
            if (!canCapture()) return false;
            
            // Get entity type
            class_2960 typeIdentifier = class_7923.field_41177.method_10221(mob.method_5864());
            if (typeIdentifier == null) return false;
            String typeId = typeIdentifier.toString();
            if (typeId.isEmpty()) return false;
            
            // Get custom name (safe)
            String customName = null;
            try {
                customName = mob.method_16914() ? mob.method_5797().getString() : null;
            } catch (Throwable ignored) {}
            // Assign a random custom name if none present
            if (customName == null || customName.isEmpty()) {
                // The random name is applied to the live mob before serialization, so the stored
                // data comes from the already-named mob. If serialization then fails, the mob
                // keeps that name even though capture returns false.
                try {
                    customName = FultonNames.randomName(mob.method_59922());
                    mob.method_5665(net.minecraft.class_2561.method_43470(customName));
                    mob.method_5880(true);
                } catch (Throwable ignored) {
                    // If naming fails, the record falls back to this placeholder.
                    customName = "Captured Mob";
                }
            }
            
            // Serialize entity data (safe)
            class_2487 entityData = new class_2487();
            try {
                mob.method_5647(entityData);
            } catch (Throwable ignored) {
                return false;
            }
            
            // Strip position, motion and rotation from the stored data
            entityData.method_10551("Pos");
            entityData.method_10551("Motion");
            entityData.method_10551("Rotation");

            // Tag the entity with its owner for future allegiance
            if (ownerPlayer != null) {
                // The owner recorded at capture is overwritten by deployMob when a requester is
                // given.
                entityData.method_10582("FultonOwner", ownerPlayer.toString());
            }

            // Preserve Fulton group name from tags as stored persistent NBT so it can be edited later
            try {
                String g = "";
                // Only the first FultonGroup: tag counts. A tag with nothing after the prefix
                // leaves the mob ungrouped.
                for (String tag : mob.method_5752()) {
                    if (tag != null && tag.startsWith("FultonGroup:")) {
                        g = tag.substring("FultonGroup:".length());
                        break;
                    }
                }
                if (!g.isEmpty()) {
                    entityData.method_10582("FultonGroup", g);
                }
            } catch (Throwable _t) {}
            
            // Validate data
            if (entityData.method_33133()) return false;
            
            // Create captured mob record
            CAPTURED_MOBS.add(new CapturedMob(typeId, customName, entityData, UUID.randomUUID().toString()));
            return true;
            
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Return a copy of the captured mobs list for UI listing.
    */

    public static List<CapturedMob> getCapturedMobs() {
        // Snapshot: changing the returned list does not touch storage. The CapturedMob objects are
        // shared, though, so setGroupName on them does.
        return new ArrayList<>(CAPTURED_MOBS);
    }

    /**
     * Set group name for a captured mob at index.
     * Returns false if index out of range.
     */
    public static boolean setCapturedMobGroup(int index, String groupName) {
        try {
            // The index refers to the live list. An index taken from an earlier snapshot may point
            // at a different mob after any deploy.
            if (index < 0 || index >= CAPTURED_MOBS.size()) return false;
            CapturedMob m = CAPTURED_MOBS.get(index);
            if (m == null) return false;
            m.setGroupName(groupName == null ? "" : groupName);
            return true;
        } catch (Throwable _t) {
            return false;
        }
    }

    /**
     * Rename a group across all captured mobs by matching old name and replacing with new.
     */
    public static void renameGroupOnAllCapturedMobs(String oldName, String newName) {
        // Only mob NBT is updated here; the group registry in FultonGroupsManager is separate.
        if (oldName == null || newName == null) return;
        try {
            for (CapturedMob m : CAPTURED_MOBS) {
                if (m == null) continue;
                String g = m.getGroupName();
                if (oldName.equals(g)) {
                    m.setGroupName(newName);
                }
            }
        } catch (Throwable _t) {}
    }

    /**
     * Clear group on all captured mobs that are assigned to the given group name.
     */
    public static void clearGroupOnAllCapturedMobs(String groupName) {
        if (groupName == null) return;
        try {
            for (CapturedMob m : CAPTURED_MOBS) {
                if (m == null) continue;
                String g = m.getGroupName();
                if (groupName.equals(g)) {
                    m.setGroupName("");
                }
            }
        } catch (Throwable _t) {}
    }
    
    /**
     * Deploy a captured mob at the given position
     */
    public static boolean deployMob(int index, net.minecraft.class_3218 world, net.minecraft.class_2338 pos, net.minecraft.class_3222 requester) {
        // On success the entry is removed, so later indexes shift down. For example, deploying
        // indexes 2 then 5 from one snapshot actually deploys what was at 6.
        if (index < 0 || index >= CAPTURED_MOBS.size()) return false;
        CapturedMob captured = CAPTURED_MOBS.get(index);

        if (captured == null) return false;
        
        // If an acting player is provided, store their UUID on the entity NBT as owner
        if (requester != null) {
            try {
                // Written into the stored record before any check below, so it stays on the entry
                // even when the deploy then returns false.
                captured.entityData.method_10582("FultonOwner", requester.method_5667().toString());
            } catch (Throwable _t) {}
        }
        try {
            // Get entity type
            class_2960 typeId = class_2960.method_60654(captured.entityTypeId);
            class_1299<?> type = class_7923.field_41177.method_63535(typeId);
            if (type == null) return false;
            
            // Create entity from stored data
    net.minecraft.class_1297 entity = type.method_5883(world, net.minecraft.class_3730.field_16471);
            if (entity == null) return false;
            
            // Load stored NBT data
            entity.method_5651(captured.entityData);

            // Restore Fulton group tag back onto the entity for runtime behavior
            try {
                // The stored tags still hold the group the mob had when captured: only the current one stays
                entity.method_5752().removeIf(tag -> tag != null && tag.startsWith("FultonGroup:"));
                String g = captured.getGroupName();
                if (g != null && !g.isEmpty()) entity.method_5780("FultonGroup:" + g);
            } catch (Throwable _t) {}
            
            // Start at a fixed low height for the deploy animation
            double startY = -49.264540;
            entity.method_5814(pos.method_10263() + 0.5, startY, pos.method_10260() + 0.5);
            
            // Set custom name
            if (captured.customName != null && !captured.customName.isEmpty()) {
                entity.method_5665(net.minecraft.class_2561.method_43470(captured.customName));
                entity.method_5880(true);
            }
            
            // Remove from sleeping state and freeze the mob for the deploy animation
                if (entity instanceof class_1308 mob) {
                // Remove saved sleeping coordinates — mob is now actively deployed
                    SleepManager.removeSleepingMob(mob.method_5667());
                // Frozen for the carrier ride; the fallback below unfreezes it if attaching fails.
                try { mob.method_5977(true); } catch (Throwable _t) {}
                try { mob.method_5875(true); } catch (Throwable _t) {}
                mob.field_6017 = 0.0;
            }
            // Mark allies: if a player explicitly deployed, mark them as the owner ally.
            // If no explicit requester, only use a stored owner UUID to mark them allied to that player.
            if (requester != null && entity instanceof class_1308 alliedMob) {
                // An explicit requester wins over any stored owner.
                AllyManager.markAllied(alliedMob, requester);
            } else {
                // A malformed FultonOwner string throws in UUID.fromString, and the outer catch
                // then returns false before the spawn. An owner who is not online is skipped and
                // the mob is left unmarked.
                UUID owner = captured.entityData.method_10558("FultonOwner").map(UUID::fromString).orElse(null);
                if (owner != null && entity instanceof class_1308 ownerMob) {
                    net.minecraft.class_3222 ownerPlayer = world.method_8503().method_3760().method_14602(owner);
                    if (ownerPlayer != null) AllyManager.markAllied(ownerMob, ownerPlayer);
                }
            }
            // Spawn entity
            if (!world.method_8649(entity)) {
                // A rejected spawn returns false with the record still stored, so the deploy can
                // be retried.
                return false;
            }

            // Attach to the deploy carrier
            try {
                FultonMobDeployCarrierEntity carrier = new FultonMobDeployCarrierEntity(FultonMobDeployCarrierEntityType.TYPE, world);
                carrier.method_5814(pos.method_10263() + 0.5, startY, pos.method_10260() + 0.5);
                carrier.initTargetY(pos.method_10264());
                FultonMobDeployUtil.attach(world, carrier, entity, pos);
            } catch (Throwable ignored) {
                // Fallback: place the mob directly if attachment fails
                try {
                    // Placed one block above pos, unlike the low start height used with the
                    // carrier.
                    entity.method_5859(pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5);
                    if (entity instanceof class_1308 mob) {
                        try { mob.method_5977(false); } catch (Throwable _t) {}
                        try { mob.method_5875(false); } catch (Throwable _t) {}
                        mob.field_6017 = 0.0;
                    }
                } catch (Throwable _t) {}
            }
            
            // Remove from captured list
            CAPTURED_MOBS.remove(index);
            // The record is removed once the spawn succeeded, whether or not the carrier attached.
            return true;
            
        } catch (Throwable ignored) {
            return false;
        }
    }
    
    /**
     * Save captured mobs to NBT
     */
    public static void save(MinecraftServer server) {
        try {
            // The whole list is rewritten on each save. An empty list still writes a file holding
            // an empty CapturedMobs list.
            File saveDir = server.method_27050(net.minecraft.class_5218.field_24188).toFile();
            File dataFile = new File(saveDir, "fulton_captured_mobs.dat");
            
            class_2487 root = new class_2487();
            class_2499 mobList = new class_2499();
            
            for (CapturedMob mob : CAPTURED_MOBS) {
                mobList.add(mob.toNbt());
            }
            
            root.method_10566("CapturedMobs", mobList);
            
            class_2507.method_30614(root, dataFile.toPath());
            
            FultonSleepExtractionSystem.LOGGER.info("Saved {} captured mobs", CAPTURED_MOBS.size());
        } catch (Exception e) {
            FultonSleepExtractionSystem.LOGGER.error("Failed to save captured mobs", e);
        }
    }
    
    /**
     * Load captured mobs from NBT
     */
    public static void load(MinecraftServer server) {
        // Cleared first, so a missing or unreadable file leaves storage empty rather than holding
        // stale entries.
        CAPTURED_MOBS.clear();
        
        try {
            File saveDir = server.method_27050(net.minecraft.class_5218.field_24188).toFile();
            File dataFile = new File(saveDir, "fulton_captured_mobs.dat");
            
            if (!dataFile.exists()) {
                return;
            }
            
            class_2487 root = class_2507.method_30613(dataFile.toPath(), class_2505.method_53898());
            
            class_2499 mobList = root.method_10554("CapturedMobs").orElse(new class_2499());

            for (int i = 0; i < mobList.size(); i++) {
                class_2520 elem = mobList.get(i);
                // Non-compound entries are skipped silently.
                if (elem instanceof class_2487 compound) {
                    CAPTURED_MOBS.add(CapturedMob.fromNbt(compound));
                }
            }
            // Rebuild Fulton groups from loaded captured mobs. This keeps persisted
            // per-mob group tags and the groups file in sync if they drift.
            try {
                // FultonGroupsManager.load also ends with this rebuild. Whichever of the two loads
                // runs second, group members are re-derived from the mob records.
                FultonGroupsManager.rebuildFromCapturedMobs();
            } catch (Throwable _t) {}

            FultonSleepExtractionSystem.LOGGER.info("Loaded {} captured mobs", CAPTURED_MOBS.size());
        } catch (Exception e) {
            FultonSleepExtractionSystem.LOGGER.error("Failed to load captured mobs", e);
        }
    }
}

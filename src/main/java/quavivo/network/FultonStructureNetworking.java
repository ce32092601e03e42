package quavivo.network;

import quavivo.FultonSleepExtractionSystem;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class FultonStructureNetworking {
    private FultonStructureNetworking() {}

    public static void registerServerPackets() {
        // TODO
    }

    public static void syncStructures(class_3222 player) {
        // TODO
    }

    // Payloads
    public record DeployStructurePayload(int cacheIndex, byte mode) implements class_8710 {
        public static final class_8710.class_9154<DeployStructurePayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "deploy_structure"));
        public static final class_9139<class_9129, DeployStructurePayload> CODEC = class_9139.method_56435(
            class_9135.field_48550, DeployStructurePayload::cacheIndex,
            class_9135.field_48548, DeployStructurePayload::mode,
            DeployStructurePayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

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

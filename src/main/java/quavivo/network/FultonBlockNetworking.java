package quavivo.network;

import quavivo.FultonSleepExtractionSystem;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class FultonBlockNetworking {
    private FultonBlockNetworking() {}

    public static void registerServerPackets() {
        // TODO
    }

    public static void syncBlocks(class_3222 player) {
        // TODO
    }

    // Payloads
    public record DeployBlockPayload(String blockId, byte mode) implements class_8710 {
        public static final class_8710.class_9154<DeployBlockPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "deploy_block"));
        public static final class_9139<class_9129, DeployBlockPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, DeployBlockPayload::blockId,
            class_9135.field_48548, DeployBlockPayload::mode,
            DeployBlockPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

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

package quavivo.network;

import quavivo.FultonSleepExtractionSystem;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class FultonDeployedMassExtractNetworking {
    private FultonDeployedMassExtractNetworking() {}

    public static void registerServerPackets() {
        // TODO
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

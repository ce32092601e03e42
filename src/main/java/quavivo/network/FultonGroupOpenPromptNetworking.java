/*
 * Lets the server ask one client to open a group-name prompt, sending a title, a suggested name
 * and a mode byte. registerS2C registers the payload codec, logging a warning instead of failing
 * if registration throws, and sendOpen builds the payload and sends it to a player.
 */
package quavivo.network;

import quavivo.FultonSleepExtractionSystem;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Server -> client networking that asks the client to open a group name prompt.
 */
public final class FultonGroupOpenPromptNetworking {
    private FultonGroupOpenPromptNetworking() {}

    public record OpenGroupPromptPayload(String title, String suggested, byte mode) implements class_8710 {
        public static final class_8710.class_9154<OpenGroupPromptPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "open_group_prompt")
        );
        /**
         * Encodes title, then suggested, then mode; the mode byte is passed through unchanged and
         * is not checked on this side.
         */
        public static final class_9139<class_9129, OpenGroupPromptPayload> CODEC = class_9139.method_56436(
            class_9135.field_48554, OpenGroupPromptPayload::title,
            class_9135.field_48554, OpenGroupPromptPayload::suggested,
            class_9135.field_48548, OpenGroupPromptPayload::mode,
            OpenGroupPromptPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public static void registerS2C() {
        try {
            PayloadTypeRegistry.playS2C().register(OpenGroupPromptPayload.ID, OpenGroupPromptPayload.CODEC);
        } catch (Throwable t) {
            FultonSleepExtractionSystem.LOGGER.warn("Skipped duplicate packet codec registration for {} (S2C): {}", OpenGroupPromptPayload.ID.comp_2242(), t.toString());
        }
    }

    public static void sendOpen(class_3222 player, String title, String suggested, byte mode) {
        // A null player is ignored, and a null title or suggested text becomes an empty string, so
        // the payload never carries a null string.
        if (player == null) return;
        ServerPlayNetworking.send(player, new OpenGroupPromptPayload(
            title == null ? "" : title,
            suggested == null ? "" : suggested,
            mode
        ));
    }
}

// Stand-in for Fabric API's ServerPlayNetworking (host class, not part of the mod): payloads from the one
// connected client reach the receivers at once; sending encodes and decodes with the S2C codec.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    /** Stand-in only: the server player of the one connected client, set by the host. */
    public static class_3222 connectedPlayer;
    /** Stand-in only: where S2C payloads go (the client side of the stand-in). */
    public static Consumer<class_8710> clientSink = p -> {};

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.transmit(PayloadTypeRegistry.playS2C(), payload);
        if (player == connectedPlayer) clientSink.accept(received);
    }

    /** Stand-in only: a payload that arrived from the connected client. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().comp_2242());
        class_3222 player = connectedPlayer;
        if (handler == null || player == null) return;
        handler.receive(payload, new Context() {
            @Override public MinecraftServer server() { return player.method_5682(); }
            @Override public class_3222 player() { return player; }
            @Override public PacketSender responseSender() { return p -> send(player, p); }
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();
        class_3222 player();
        PacketSender responseSender();
    }
}

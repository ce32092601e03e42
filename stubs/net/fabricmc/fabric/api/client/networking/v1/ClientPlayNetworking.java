// Stand-in for Fabric API's ClientPlayNetworking (host class, not part of the mod): sending encodes and
// decodes with the C2S codec and hands the payload to the server at once.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    static {
        // Unlike Fabric, where server packets arrive over the connection, payloads from the server
        // reach receive only through this hook, which is set once this class loads.
        ServerPlayNetworking.clientSink = ClientPlayNetworking::receive;
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    public static void send(class_8710 payload) {
        ServerPlayNetworking.receive(PayloadTypeRegistry.transmitC2S(payload));
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_8710> void receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().comp_2242());
        if (handler == null) return;
        class_310 client = class_310.method_1551();
        // The handler runs at once on the caller's thread, not queued onto the client thread as in
        // Fabric.
        handler.receive(payload, new Context() {
            @Override public class_310 client() { return client; }
            @Override public class_746 player() { return client.field_1724; }
            @Override public PacketSender responseSender() { return ClientPlayNetworking::send; }
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
        class_746 player();
        PacketSender responseSender();
    }
}

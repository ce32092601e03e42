// Stand-in for Fabric API's PayloadTypeRegistry (host class, not part of the mod): codecs per side;
// a second registration of one id is refused.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> S2C = new PayloadTypeRegistry<>();
    private final Map<class_2960, class_9139<? super B, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry<class_9129> playC2S() { return C2S; }
    public static PayloadTypeRegistry<class_9129> playS2C() { return S2C; }

    public <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.containsKey(id.comp_2242())) throw new IllegalArgumentException("Packet type " + id.comp_2242() + " is already registered!");
        codecs.put(id.comp_2242(), codec);
        return new class_8710.class_9155<>(id, codec);
    }

    /** Stand-in only: encodes the payload with its codec into a byte buffer and decodes it again. */
    @SuppressWarnings("unchecked")
    static <P extends class_8710> P transmit(PayloadTypeRegistry<class_9129> side, P payload) {
        class_9139<class_9129, P> codec = (class_9139<class_9129, P>) side.codecs.get(payload.method_56479().comp_2242());
        if (codec == null) throw new IllegalArgumentException("Payload " + payload.method_56479().comp_2242() + " has no codec on this side");
        class_9129 buf = new class_9129(Unpooled.buffer(), null);
        codec.encode(buf, payload);
        return codec.decode(buf);
    }

    /** Stand-in only, for the client side of the stand-in. */
    public static <P extends class_8710> P transmitC2S(P payload) { return transmit(C2S, payload); }
}

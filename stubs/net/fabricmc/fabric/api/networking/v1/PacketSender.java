// Stand-in for Fabric API's PacketSender (host class, not part of the mod): only what the mod calls.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

public interface PacketSender {
    void sendPacket(class_8710 payload);
}

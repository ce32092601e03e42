// Stand-in for Minecraft's PacketByteBuf (host class, not part of the mod): a view over a Netty buffer.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class class_2540 extends DuplicatedByteBuf {
    public class_2540(ByteBuf parent) { super(parent); }
}

// Stand-in for Minecraft 1.20.1: a packet buffer; it hands on to netty's ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Wraps a netty ByteBuf, unlike Minecraft's class, which extends ByteBuf.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    public FriendlyByteBuf writeFloat(float v) { source.writeFloat(v); return this; }
    public FriendlyByteBuf writeByte(int v) { source.writeByte(v); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public float readFloat() { return source.readFloat(); }
    public byte readByte() { return source.readByte(); }
}

// Stand-in for Forge 47: what a packet handler is given.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;

public class NetworkEvent {
    public static class Context {
        private final Minecraft client;
        private boolean handled;

        public Context(Minecraft client) { this.client = client; }

        /** Runs the work on the receiving client's main thread, at its next tick. */
        public void enqueueWork(Runnable work) { client.execute(work); }
        public void setPacketHandled(boolean handled) { this.handled = handled; }
        public boolean isHandled() { return handled; }
    }
}

/*
 * Carries the blood moon's active flag and intensity from server to client. encode and decode must
 * keep the boolean-then-float order. handle defers BloodMoonClient.onSync to the main thread and
 * runs it only on the client.
 */
package com.brirovia.bbm;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server → client: sync the actual blood-moon state (active + intensity). */
public class BloodMoonSyncPacket {

    private final boolean active;
    private final float intensity;

    public BloodMoonSyncPacket(boolean active, float intensity) {
        this.active = active;
        this.intensity = intensity;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(active);
        buf.writeFloat(intensity);
    }

    public static BloodMoonSyncPacket decode(FriendlyByteBuf buf) {
        return new BloodMoonSyncPacket(buf.readBoolean(), buf.readFloat());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // The nested supplier keeps BloodMoonClient from being loaded unless the code is running
        // on the client.
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> BloodMoonClient.onSync(active, intensity)));
        c.setPacketHandled(true);
    }
}

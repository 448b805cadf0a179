package com.brirovia.bbm;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server → client: a moon-gaze hit landed; carries the damage dealt. */
public class BloodMoonDamagePacket {

    private final float damage;

    public BloodMoonDamagePacket(float damage) {
        this.damage = damage;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeFloat(damage);
    }

    public static BloodMoonDamagePacket decode(FriendlyByteBuf buf) {
        return new BloodMoonDamagePacket(buf.readFloat());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // The doubled lambda keeps onHit and BloodMoonClient from being loaded on a dedicated
        // server. enqueueWork runs it on the main thread, not the network thread.
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> onHit(damage)));
        c.setPacketHandled(true);
    }

    /**
     * The client's hit effect: full glitch and static, a flash scaled by the damage (6, the
     * hardest hit, gives a full flash), and a blinking REC.
     */
    private static void onHit(float damage) {
        BloodMoonClient.glitch = 1.0F;
        BloodMoonClient.staticBurst = 1.0F;
        // Capped at 1: a hit of 3 gives a 0.5 flash, and anything of 6 or more gives a full one.
        BloodMoonClient.flash = Math.min(1.0F, damage / 6.0F);
        // Counted in ticks. The picture test sees REC blink for the first 38 frames after a hit.
        BloodMoonClient.recFlicker = 40;
    }
}

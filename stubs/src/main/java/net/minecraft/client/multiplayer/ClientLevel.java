// Stand-in for Minecraft 1.20.1: the client's level, reading the integrated server's world. Its
// sky, cloud and star colours follow the time of day; the mod's BloodSkyMixin is applied at the
// injection points of getSkyColor, getCloudColor and getStarBrightness.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class ClientLevel extends Level {
    public ClientLevel(Shared shared) { super(shared, true); }

    /** 1 by day, 0 at night, a ramp between. */
    public float daylight(float partial) {
        return (float) Math.max(0, Math.min(1, Math.cos(m_46942_(partial) * Math.PI * 2) * 2 + 0.5));
    }

    /** How much the sky dims sky light: 0 by day, 11 at night. */
    public int m_7445_() { return (int) ((1 - daylight(0)) * 11); }

    public Vec3 getSkyColor(Vec3 camera, float partial) {
        float d = daylight(partial);
        return Mixins.atReturn(this, "getSkyColor", new Vec3(0.47 * d, 0.65 * d, 1.0 * d), camera, partial);
    }

    public Vec3 getCloudColor(float partial) {
        float d = daylight(partial) * 0.9f + 0.1f;
        return Mixins.atReturn(this, "getCloudColor", new Vec3(d, d, d * 0.95 + 0.05), partial);
    }

    public float getStarBrightness(float partial) {
        CallbackInfoReturnable<Float> head = Mixins.atHead(this, "getStarBrightness", partial);
        if (head.isCancelled()) return head.getReturnValue();
        float dark = 1 - daylight(partial);
        return dark * dark * 0.5f;
    }

    public int getMoonPhase() { return (int) (m_46468_() / 24000L % 8L + 8L) % 8; }
}

/*
 * Recolours the client's sky, clouds and stars during a blood moon, reading the intensity,
 * moon-stare and glitch values from BloodMoonClient on every call. The sky and cloud tints apply
 * only when the red-sky setting is on, and they are blended onto the colour the game already
 * computed. Star brightness ignores that setting: whenever intensity is positive, it replaces the
 * game's value outright.
 */
package com.brirovia.bbm.mixin;

import com.brirovia.bbm.BloodMoonClient;
import com.brirovia.bbm.ModSettings;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientLevel.class)
public class BloodSkyMixin {

    @Inject(method = "getSkyColor", at = @At("RETURN"), cancellable = true)
    private void bloodmoon$sky(Vec3 cam, float partialTick, CallbackInfoReturnable<Vec3> cir) {
        if (!ModSettings.redSkyEnabled) return;
        float intensity = BloodMoonClient.getIntensity();
        float stare = BloodMoonClient.moonStare;
        // With both values at zero, the game's sky colour is kept unchanged.
        if (intensity <= 0f && stare <= 0f) {
            return;
        }
        Vec3 sky = cir.getReturnValue();
        // Dark blood-red target for the base tint
        Vec3 blood = new Vec3(0.07, 0.01, 0.01);
        // Saturated red target for the moon stare
        Vec3 pureRed = new Vec3(0.92, 0.0, 0.0);
        // Base blood-moon tint blend
        float blend = Mth.m_14036_(intensity * 0.62f + BloodMoonClient.glitch * 0.15f, 0.0f, 1.0f);
        // Glitch adds up to 0.15 on top of intensity's 0.62 share. For example, intensity 1 with
        // glitch 0 gives a 0.62 pull toward dark red.
        Vec3 mixed = sky.m_165921_(blood, blend);
        // While the moon stares, blend further toward vivid red
        if (stare > 0f) {
            // The stare blend starts from the already tinted colour, so the two effects stack
            // rather than replace each other.
            mixed = mixed.m_165921_(pureRed, Mth.m_14036_(stare, 0f, 1f));
        }
        cir.setReturnValue(mixed);
    }

    @Inject(method = "getCloudColor", at = @At("RETURN"), cancellable = true)
    private void bloodmoon$clouds(float partialTick, CallbackInfoReturnable<Vec3> cir) {
        if (!ModSettings.redSkyEnabled) return;
        float intensity = BloodMoonClient.getIntensity();
        float stare = BloodMoonClient.moonStare;
        if (intensity <= 0f && stare <= 0f) {
            return;
        }
        // Clouds use whichever effect is stronger. For example, intensity 1 with stare 0.5 gives
        // max(0.7, 0.5), which is 0.7.
        float blend = Math.max(intensity * 0.7f, stare);
        cir.setReturnValue(cir.getReturnValue().m_165921_(new Vec3(0.95, 0.0, 0.0), blend));
    }

    /**
     * Setting a return value at HEAD skips the game's own star calculation. For example, intensity
     * 0.5 with stare 0 gives 0.02, and full intensity or full stare gives 0, so no stars show.
     */
    @Inject(method = "getStarBrightness", at = @At("HEAD"), cancellable = true)
    private void bloodmoon$stars(float partialTick, CallbackInfoReturnable<Float> cir) {
        float intensity = BloodMoonClient.getIntensity();
        if (intensity > 0f) {
            cir.setReturnValue(0.04f * (1.0f - intensity) * (1.0f - BloodMoonClient.moonStare));
        }
    }
}

/*
 * Client viewport handlers that distort field of view and camera angles from the shared
 * BloodMoonClient state. They act only when camera effects are enabled and intensity or moonStare
 * is above 0.01. FOV narrows on each heartbeat pulse and jitters randomly with glitch and stare.
 * Angles get a time-based roll from glitch, a pulse offset, and random yaw, pitch and roll shake
 * while staring or during strong glitches.
 */
package com.brirovia.bbm;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BloodMoonCamera {
    @SubscribeEvent
    public static void onFov(ViewportEvent.ComputeFov event) {
        if (!ModSettings.cameraEffectsEnabled) return;

        float intensity = BloodMoonClient.getIntensity();
        float stare = BloodMoonClient.moonStare;

        if (intensity <= 0.01F && stare <= 0.01F) return;

        float pulse = BloodMoonClient.beatPulse;
        float glitch = BloodMoonClient.glitch;

        // Example: pulse 1 at intensity 1 subtracts 2.2 from the FOV. Intensity is floored at
        // 0.15, so a stare with no blood moon still subtracts 0.33.
        double fov = event.getFOV();

        // pulso leve no FOV a cada batida
        fov -= pulse * 2.2F * Math.max(intensity, 0.15F);

        // REC glitch jitter
        if (glitch > 0.2F) {
            fov += (Math.random() - 0.5D) * glitch * 7.0D;
        }

        // jitter FOV quando está encarando a Lua
        if (stare > 0.05F) {
            // The random term lies in ±0.5 and is scaled by stare, so at full stare the FOV swings
            // up to ±11.2 on each call.
            fov += (Math.random() - 0.5D) * stare * 22.4D;
        }

        event.setFOV(fov);
    }

    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        if (!ModSettings.cameraEffectsEnabled) return;

        float intensity = BloodMoonClient.getIntensity();
        float stare = BloodMoonClient.moonStare;

        if (intensity <= 0.01F && stare <= 0.01F) return;

        float glitch = BloodMoonClient.glitch;
        float pulse = BloodMoonClient.beatPulse;

        // The 0.05 floors leave the camera untouched during the faint tails of fading glitch and
        // pulse.
        if (glitch <= 0.05F && pulse <= 0.05F && stare <= 0.01F) return;

        // A factor of 2e-8 on nanoTime gives a sine period of about 0.31 seconds, reaching ±2.4 at
        // full glitch. The pulse term shifts roll between -0.125 and +0.125.
        float roll = (float) Math.sin(System.nanoTime() * 0.00000002D) * glitch * 2.4F;
        roll += (pulse - 0.5F) * 0.25F;

        // rotação aleatória (roll/yaw/pitch) enquanto encara a Lua
        if (stare > 0.05F) {
            event.setYaw(event.getYaw() + (float) (Math.random() - 0.5D) * stare * 12.8F);
            event.setPitch(event.getPitch() + (float) (Math.random() - 0.5D) * stare * 12.8F);
            roll += (float) (Math.random() - 0.5D) * stare * 9.6F;
        }

        event.setRoll(event.getRoll() + roll);

        // olhar sacode um pouco durante o REC glitch
        if (glitch > 0.4F) {
            // This is applied after the stare shake, so both can add up on the same frame.
            event.setYaw(event.getYaw() + (float) (Math.random() - 0.5D) * glitch * 1.8F);
            event.setPitch(event.getPitch() + (float) (Math.random() - 0.5D) * glitch * 1.2F);
        }
    }
}

/*
 * Client fog hooks that bring the fog closer and redden its color according to the synced Blood
 * Moon intensity. Staring at the moon narrows the fog further and deepens the red, and flashes
 * blend the color toward light gray. Fog distances are lerped from the vanilla values toward a
 * configured target, and the vanilla fog is replaced only when the new far plane is shorter.
 */
package com.brirovia.bbm;

import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BloodMoonFog {

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (!ModSettings.fogEnabled) return;
        float intensity = BloodMoonClient.getIntensity();
        if (intensity <= 0.0f) return;

        float vanillaEnd = event.getFarPlaneDistance();
        float vanillaStart = event.getNearPlaneDistance();
        float targetEnd = ModSettings.bloodFogDistance * 16f;
        // At full intensity the far plane moves 85% of the way; e.g. vanilla 192 with a 64-block
        // target gives 192 + 0.85 * (64 - 192) = 83.2.
        float fogEnd = Mth.m_14179_(intensity * 0.85f, vanillaEnd, targetEnd);
        // At full intensity the near plane reaches 28% of the new far plane.
        float fogStart = Mth.m_14179_(intensity, vanillaStart, fogEnd * 0.28f);

        float stare = BloodMoonClient.moonStare;
        if (BloodMoonClient.glitch > 0.5f || stare > 0.1f) {
            // At a stare of 1 these factors are 0.22 and 0.1, pulling the fog in sharply.
            fogEnd *= 0.72f - stare * 0.5f;
            fogStart *= 0.5f - stare * 0.4f;
        }

        if (fogEnd < vanillaEnd) {
            // Keeps the far plane at least 8 blocks past the near plane and the near plane at 2 or
            // more; cancelling the event makes these values take effect.
            event.setFarPlaneDistance(Math.max(fogStart + 8.0f, fogEnd));
            event.setNearPlaneDistance(Math.max(2.0f, fogStart));
            event.setFogShape(FogShape.SPHERE);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (!ModSettings.fogEnabled && !ModSettings.redSkyEnabled) return;
        float intensity = BloodMoonClient.getIntensity();
        float stare = BloodMoonClient.moonStare;
        if (intensity <= 0.0f && stare <= 0.0f) return;
        // Redness 0 keeps the vanilla color, and redness 1 turns it to (0.10, 0, 0).
        float redness = ModSettings.redSkyEnabled ? ModSettings.fogRedness * intensity * 0.85f : 0f;
        float r = Mth.m_14179_(redness, event.getRed(), 0.10f);
        float g = Mth.m_14179_(redness, event.getGreen(), 0.00f);
        float b = Mth.m_14179_(redness, event.getBlue(), 0.00f);

        if (stare > 0.01f && ModSettings.overlayEnabled) {
            r = Mth.m_14179_(stare, r, 0.95f);
            g = Mth.m_14179_(stare, g, 0.0f);
            b = Mth.m_14179_(stare, b, 0.0f);
        }

        // A flash above 0.3 blends the color toward light gray.
        if (BloodMoonClient.flash > 0.3f && ModSettings.overlayEnabled) {
            r = Mth.m_14179_(BloodMoonClient.flash, r, 0.85f);
            g = Mth.m_14179_(BloodMoonClient.flash, g, 0.85f);
            b = Mth.m_14179_(BloodMoonClient.flash, b, 0.85f);
        }

        event.setRed(r);
        event.setGreen(g);
        event.setBlue(b);
    }
}

package com.brirovia.bbm.mixin;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.brirovia.bbm.BloodMoonClient;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public class BloodMoonRendererMixin {

    /**
     * Fires just before the moon phase is read, so the shader color is set before the moon quad is
     * drawn. With intensity at or below 0.01 the color is left untouched; the alpha set before the
     * moon (the rain fade) is kept.
     */
    @Inject(method = "renderSky", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientLevel;getMoonPhase()I"))
    private void bloodmoon$tintMoon(PoseStack poseStack, Matrix4f projectionMatrix, float partialTick,
                                    Camera camera, boolean isFoggy, Runnable setupFog, CallbackInfo ci) {
        float intensity = BloodMoonClient.getIntensity();
        if (intensity <= 0.01f) {
            return;
        }
        float r = 1.0f;
        // At full intensity green falls to 0.08 and blue to 0.05 while red stays 1, which gives a
        // red moon.
        float g = Mth.m_14179_(intensity, 1.0f, 0.08f);
        float b = Mth.m_14179_(intensity, 1.0f, 0.05f);
        RenderSystem.setShaderColor(r, g, b, RenderSystem.getShaderColor()[3]);
    }
}

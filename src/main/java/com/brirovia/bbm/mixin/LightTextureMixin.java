/*
 * Edits the 16×16 lightmap image just before it is uploaded, adding a random darkening flicker to
 * block light and a red shift during a blood moon. The flicker level is kept in a per-instance
 * field that recovers across successive updates, so each call builds on the state left by the one
 * before.
 */
package com.brirovia.bbm.mixin;

import com.mojang.blaze3d.platform.NativeImage;
import com.brirovia.bbm.BloodMoonClient;
import com.brirovia.bbm.ModSettings;

import net.minecraft.client.renderer.LightTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LightTexture.class)
public class LightTextureMixin {

    @Shadow private NativeImage f_109871_;

    /**
     * A value of 1 means no dimming. A flash sets it between 0.78 and 0.92.
     */
    private float currentFlicker = 1.0f;

    @Inject(method = "updateLightTexture", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/texture/DynamicTexture;upload()V"))
    private void bloodmoon$tintLightmap(float partialTicks, CallbackInfo ci) {
        float blood = BloodMoonClient.getIntensity();
        boolean flickerOn = ModSettings.flickeringLightEnabled && blood > 0f;
        if (flickerOn) {
            // Each update while the flicker is on has a 2% chance of starting a new flash.
            if (Math.random() < 0.02) {
                // Occasionally flash darker, then recover
                currentFlicker = 0.78f + (float)(Math.random() * 0.14f);
            } else {
                // The flicker recovers by 0.06 per update. From 0.78 it reaches the cap of 1 after
                // four updates.
                currentFlicker = Math.min(1.0f, currentFlicker + 0.06f);
            }
        } else {
            currentFlicker = 1.0f;
        }
        // When neither effect would change any pixel, the image is left as it is.
        if (blood <= 0.01f && currentFlicker >= 0.99f) return;
        for (int bLight = 0; bLight < 16; ++bLight) {
            for (int sLight = 0; sLight < 16; ++sLight) {
                // Red is read from the low byte and blue from bits 16 to 23, and the write below
                // packs them back in the same layout.
                int color = f_109871_.m_84985_(bLight, sLight);
                int r = color & 0xFF;
                int g = (color >> 8) & 0xFF;
                int b = (color >> 16) & 0xFF;
                int alpha = (color >> 24) & 0xFF;
                if (currentFlicker < 0.99f && bLight > 0) {
                    // The dimming grows with the block-light level. A flicker of 0.8 at level 15
                    // gives a factor of 0.8, and level 0 is never dimmed.
                    float influence = bLight / 15.0f;
                    float factor = 1.0f - ((1.0f - currentFlicker) * influence);
                    r = (int)(r * factor);
                    g = (int)(g * factor);
                    b = (int)(b * factor);
                }
                if (blood > 0f) {
                    // At full intensity, green drops 18% and blue drops 22%, while red rises 6%
                    // and is capped at 255.
                    g = (int)(g * (1.0f - 0.18f * blood));
                    b = (int)(b * (1.0f - 0.22f * blood));
                    r = Math.min(255, (int)(r * (1.0f + 0.06f * blood)));
                }
                f_109871_.m_84988_(bLight, sLight,
                    (alpha << 24) | (b << 16) | (g << 8) | r);
            }
        }
    }
}

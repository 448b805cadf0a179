// Stand-in for Minecraft 1.20.1: the 16x16 lightmap (block light across, sky light down). Each
// update fills it from the two light levels and the time of day, then uploads it; the mod's
// LightTextureMixin runs just before the upload.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.NativeImage;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.DynamicTexture;
import org.spongepowered.asm.mixin.Mixins;

public class LightTexture {
    private final NativeImage f_109871_ = new NativeImage(16, 16);
    private final DynamicTexture lightTexture = new DynamicTexture(f_109871_);
    private final ClientLevel level;

    public LightTexture(ClientLevel level) { this.level = level; }

    public int[] uploaded() { return lightTexture.uploaded; }

    public void updateLightTexture(float partial) {
        // This curve is simpler than the game's, which also applies the gamma setting, torch
        // flicker and night vision.
        double sun = Math.max(0.15, level.daylight(partial));
        for (int block = 0; block < 16; block++) {
            for (int sky = 0; sky < 16; sky++) {
                double b = block / 15.0, s = sky / 15.0 * sun;
                int r = (int) (255 * Math.min(1, Math.max(b, s * 0.9)));
                int g = (int) (255 * Math.min(1, Math.max(b * 0.85, s * 0.9)));
                int bl = (int) (255 * Math.min(1, Math.max(b * 0.7, s)));
                f_109871_.m_84988_(block, sky, 0xFF000000 | bl << 16 | g << 8 | r);
            }
        }
        Mixins.atInvoke(this, "updateLightTexture", "Lnet/minecraft/client/renderer/texture/DynamicTexture;upload()V", partial);
        lightTexture.upload();
    }
}

// Stand-in for Minecraft 1.20.1: draws the sky. Before the moon it reads the moon phase, which is
// where the mod's BloodMoonRendererMixin runs; the shader colour the moon is drawn with is kept.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixins;

public class LevelRenderer {
    private final ClientLevel level;
    public float[] moonColor = {1, 1, 1, 1};
    public int moonPhase;

    public LevelRenderer(ClientLevel level) { this.level = level; }

    public void renderSky(PoseStack pose, Matrix4f projection, float partial, Camera camera, boolean foggy, Runnable setupFog) {
        setupFog.run();
        // Minecraft sets the alpha from the rain level here; this stub uses full alpha.
        RenderSystem.setShaderColor(1, 1, 1, 1);
        Mixins.atInvoke(this, "renderSky", "Lnet/minecraft/client/multiplayer/ClientLevel;getMoonPhase()I",
                pose, projection, partial, camera, foggy, setupFog);
        moonPhase = level.getMoonPhase();
        moonColor = RenderSystem.getShaderColor();
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }
}

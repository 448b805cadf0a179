// Stand-in for Minecraft 1.20.1: renders one frame, as the game does it: the view events with
// starting values from the player and the time of day, the sky (the client level's sky, cloud
// and star colours, then LevelRenderer.renderSky), the lightmap update, a flat picture of sky and
// fog-covered ground into the window's image, and the GUI between RenderGuiEvent.Pre and Post,
// with any open screen on top. What the frame settled on is kept in its fields.
package net.minecraft.client.renderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Matrix4f;

public class GameRenderer {
    public static final float RENDER_DISTANCE = 12 * 16;

    private final Minecraft mc;
    public LevelRenderer levelRenderer;
    public LightTexture lightTexture;
    public double fov;
    public float yaw, pitch, roll, fogNear, fogFar, starBrightness;
    public FogShape fogShape;
    public float[] fogColor;
    public Vec3 skyColor, cloudColor;
    /** The GUI drawing of the last frame: the strings and textures it drew. */
    public GuiGraphics gui;

    public GameRenderer(Minecraft mc) { this.mc = mc; }

    public void setLevel(ClientLevel level) {
        levelRenderer = level == null ? null : new LevelRenderer(level);
        lightTexture = level == null ? null : new LightTexture(level);
    }

    public void render(float partial) {
        BufferedImage img = mc.m_91268_().image;
        Graphics2D g2 = img.createGraphics();
        g2.setColor(Color.BLACK);
        g2.fillRect(0, 0, img.getWidth(), img.getHeight());
        gui = new GuiGraphics(img, mc.f_91062_);
        ClientLevel level = mc.f_91073_;
        LocalPlayer player = mc.f_91074_;
        if (level != null && player != null) {
            renderLevel(level, player, partial, g2, img);
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(gui));
            // Drawn even when Pre is cancelled; Forge skips the GUI and Post in that case.
            mc.f_91065_.render(gui, img.getWidth(), img.getHeight());
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui));
        }
        if (mc.screen != null) mc.screen.m_88315_(gui, (int) mc.mouseX, (int) mc.mouseY, partial);
        g2.dispose();
    }

    private void renderLevel(ClientLevel level, LocalPlayer player, float partial, Graphics2D g2, BufferedImage img) {
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(player.yRot, player.xRot, 0);
        MinecraftForge.EVENT_BUS.post(angles);
        yaw = angles.getYaw(); pitch = angles.getPitch(); roll = angles.getRoll();
        // Fixed at 70 here; Minecraft starts from the field-of-view setting and its modifiers.
        ViewportEvent.ComputeFov fovEvent = new ViewportEvent.ComputeFov(70.0);
        MinecraftForge.EVENT_BUS.post(fovEvent);
        fov = fovEvent.getFOV();

        Camera camera = new Camera();
        camera.position = player.m_146892_();
        skyColor = level.getSkyColor(camera.position, partial);
        cloudColor = level.getCloudColor(partial);
        starBrightness = level.getStarBrightness(partial);
        // Minecraft's fog colour starts from the biome fog colour instead of this blend.
        ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(
                (float) (skyColor.f_82479_ * 0.8 + 0.1 * cloudColor.f_82479_), (float) (skyColor.f_82480_ * 0.8 + 0.1 * cloudColor.f_82480_),
                (float) (skyColor.f_82481_ * 0.8 + 0.1 * cloudColor.f_82481_));
        MinecraftForge.EVENT_BUS.post(color);
        fogColor = new float[]{color.getRed(), color.getGreen(), color.getBlue()};
        float far = RENDER_DISTANCE, near = far - Math.max(4, Math.min(64, far / 10));
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(near, far, FogShape.CYLINDER);
        boolean changed = MinecraftForge.EVENT_BUS.post(fog);
        fogNear = changed ? fog.getNearPlaneDistance() : near;
        fogFar = changed ? fog.getFarPlaneDistance() : far;
        fogShape = changed ? fog.getFogShape() : FogShape.CYLINDER;

        levelRenderer.renderSky(new PoseStack(), new Matrix4f(), partial, camera, false, () -> { });
        lightTexture.updateLightTexture(partial);

        int w = img.getWidth(), h = img.getHeight();
        g2.setColor(rgb(skyColor.f_82479_, skyColor.f_82480_, skyColor.f_82481_));
        g2.fillRect(0, 0, w, h / 2);
        if (level.m_46942_(partial) > 0.25 && level.m_46942_(partial) < 0.75) {
            float[] m = levelRenderer.moonColor;
            g2.setColor(rgb(0.9 * m[0], 0.9 * m[1], 0.8 * m[2]));
            g2.fillOval(w / 2 + 60, h / 8, 18, 18);
        }
        // Ground fades into the fog colour: more fog the nearer its far plane.
        double fogged = Math.max(0, Math.min(1, 1 - fogFar / RENDER_DISTANCE + 0.3));
        g2.setColor(rgb(0.3 + (fogColor[0] - 0.3) * fogged, 0.3 + (fogColor[1] - 0.3) * fogged, 0.3 + (fogColor[2] - 0.3) * fogged));
        g2.fillRect(0, h / 2, w, h - h / 2);
    }

    private static Color rgb(double r, double g, double b) {
        return new Color((float) Math.max(0, Math.min(1, r)), (float) Math.max(0, Math.min(1, g)), (float) Math.max(0, Math.min(1, b)));
    }
}

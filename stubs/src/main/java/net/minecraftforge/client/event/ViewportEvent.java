// Stand-in for Forge 47: the view events of a rendered frame, each holding the value the frame
// will use.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.shaders.FogShape;
import net.minecraftforge.eventbus.api.Event;

/**
 * Forge's viewport events also carry the renderer, camera and partial tick, while these hold only
 * their values.
 */
public class ViewportEvent extends Event {
    public static class ComputeFov extends ViewportEvent {
        private double fov;

        public ComputeFov(double fov) { this.fov = fov; }

        public double getFOV() { return fov; }
        public void setFOV(double fov) { this.fov = fov; }
    }

    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw, pitch, roll;

        public ComputeCameraAngles(float yaw, float pitch, float roll) { this.yaw = yaw; this.pitch = pitch; this.roll = roll; }

        public float getYaw() { return yaw; }
        public void setYaw(float yaw) { this.yaw = yaw; }
        public float getPitch() { return pitch; }
        public void setPitch(float pitch) { this.pitch = pitch; }
        public float getRoll() { return roll; }
        public void setRoll(float roll) { this.roll = roll; }
    }

    /**
     * In Forge, the distances and shape set on this event are applied only when it is cancelled,
     * but nothing here ties the setters to cancellation.
     */
    public static class RenderFog extends ViewportEvent {
        private float near, far;
        private FogShape shape;

        public RenderFog(float near, float far, FogShape shape) { this.near = near; this.far = far; this.shape = shape; }

        public float getFarPlaneDistance() { return far; }
        public void setFarPlaneDistance(float far) { this.far = far; }
        public float getNearPlaneDistance() { return near; }
        public void setNearPlaneDistance(float near) { this.near = near; }
        public FogShape getFogShape() { return shape; }
        public void setFogShape(FogShape shape) { this.shape = shape; }
    }

    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(float red, float green, float blue) { this.red = red; this.green = green; this.blue = blue; }

        public float getRed() { return red; }
        public void setRed(float red) { this.red = red; }
        public float getGreen() { return green; }
        public void setGreen(float green) { this.green = green; }
        public float getBlue() { return blue; }
        public void setBlue(float blue) { this.blue = blue; }
    }
}

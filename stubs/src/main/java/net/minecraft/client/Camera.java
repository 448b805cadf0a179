// Stand-in for Minecraft 1.20.1: the camera of a frame.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    /**
     * Only a position here; Minecraft's camera also holds rotation and is set up each frame.
     */
    public Vec3 position = new Vec3(0, 0, 0);
}

// Stand-in for Minecraft 1.20.1: a texture filled from an image; upload() is what reaches the GPU.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    private final NativeImage image;
    /** The pixels as last uploaded. */
    public int[] uploaded = new int[0];

    public DynamicTexture(NativeImage image) { this.image = image; }

    /**
     * Only keeps the pixels; nothing reaches the GPU.
     */
    public void upload() { uploaded = image.pixels(); }
}

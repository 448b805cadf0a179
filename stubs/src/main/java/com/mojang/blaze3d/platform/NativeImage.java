// Stand-in for Minecraft 1.20.1: an image in memory; pixels are ABGR ints.
package com.mojang.blaze3d.platform;

public class NativeImage {
    public final int width, height;
    private final int[] pixels;

    public NativeImage(int width, int height) { this.width = width; this.height = height; pixels = new int[width * height]; }

    public int m_84985_(int x, int y) { return pixels[y * width + x]; }
    public void m_84988_(int x, int y, int abgr) { pixels[y * width + x] = abgr; }
    public int[] pixels() { return pixels.clone(); }
}

// Stand-in for Minecraft 1.20.1: render state. The shader colour tints what is drawn next; the
// blend factors are kept for the GUI's blit, and the blend and depth switches so a frame can be
// checked.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

public final class RenderSystem {
    private RenderSystem() {}

    private static final float[] SHADER_COLOR = {1, 1, 1, 1};
    public static boolean blend, depthTest = true, depthMask = true;
    public static GlStateManager.SourceFactor blendSrc = GlStateManager.SourceFactor.SRC_ALPHA;
    public static GlStateManager.DestFactor blendDst = GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA;

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r; SHADER_COLOR[1] = g; SHADER_COLOR[2] = b; SHADER_COLOR[3] = a;
    }

    public static float[] getShaderColor() { return SHADER_COLOR.clone(); }
    public static void enableBlend() { blend = true; }
    public static void defaultBlendFunc() {
        blendSrc = GlStateManager.SourceFactor.SRC_ALPHA;
        blendDst = GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA;
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst,
                                         GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {
        // srcAlpha and dstAlpha are ignored here; Minecraft applies them as a separate alpha
        // blend.
        blendSrc = src;
        blendDst = dst;
    }

    public static void depthMask(boolean on) { depthMask = on; }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
}

// Stand-in for Minecraft 1.20.1: the matrix stack passed to renderers; nothing reads it here.
package com.mojang.blaze3d.vertex;

/**
 * Empty, unlike Minecraft's, which keeps a stack of poses to push and pop.
 */
public class PoseStack {
}

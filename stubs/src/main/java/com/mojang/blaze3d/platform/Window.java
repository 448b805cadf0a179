// Stand-in for Minecraft 1.20.1: the game window. What a frame draws lands in its image, which can
// be saved as a PNG, as the screenshot key does.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public class Window {
    public final BufferedImage image;

    public Window(int guiWidth, int guiHeight) { image = new BufferedImage(guiWidth, guiHeight, BufferedImage.TYPE_INT_ARGB); }

    public int m_85445_() { return image.getWidth(); }
    public int m_85446_() { return image.getHeight(); }

    public void saveScreenshot(Path file) throws IOException {
        if (file.toAbsolutePath().getParent() != null) file.toAbsolutePath().getParent().toFile().mkdirs();
        ImageIO.write(image, "png", file.toFile());
    }
}

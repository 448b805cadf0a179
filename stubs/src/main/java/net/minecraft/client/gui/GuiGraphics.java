// Stand-in for Minecraft 1.20.1: GUI drawing, into the window's image through java.awt. Text
// honours the § colour, bold, obfuscated and reset codes. Textures are not shipped here, so a blit
// draws a blank white placeholder in the tint set by setColor, under the current blend factors.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private static final int[] COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    private static final java.awt.Font PLAIN = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    private static final java.awt.Font BOLD = PLAIN.deriveFont(java.awt.Font.BOLD);
    private static final Random RANDOM = new Random();

    private final BufferedImage target;
    private final Graphics2D g;
    private final Font font;
    private float[] tint = {1, 1, 1, 1};
    /** Every string drawn, with § codes, in the order drawn. */
    public final List<String> texts = new ArrayList<>();
    /** Every texture blitted. */
    public final List<ResourceLocation> blits = new ArrayList<>();

    public GuiGraphics(BufferedImage target, Font font) {
        this.target = target;
        this.g = target.createGraphics();
        this.font = font;
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setComposite(AlphaComposite.SrcOver);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * The colour is only kept in this object for later blits, unlike Minecraft, which sets it as
     * the shader colour through RenderSystem.
     */
    public void m_280246_(float r, float gr, float b, float a) { tint = new float[]{r, gr, b, a}; }

    /**
     * blitOffset, u, v, texW and texH are ignored here, unlike Minecraft, which samples that
     * region of the texture.
     */
    public void m_280398_(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int w, int h, int texW, int texH) {
        blits.add(texture);
        if (RenderSystem.blendSrc != GlStateManager.SourceFactor.ZERO || RenderSystem.blendDst != GlStateManager.DestFactor.ONE_MINUS_SRC_COLOR) {
            g.setColor(new Color(tint[0], tint[1], tint[2], tint[3]));
            g.fillRect(x, y, w, h);
            return;
        }
        // Source factor zero, destination one minus the source colour: each channel below is
        // scaled by one minus the tint.
        int x0 = Math.max(0, x), y0 = Math.max(0, y), cw = Math.min(target.getWidth(), x + w) - x0, ch = Math.min(target.getHeight(), y + h) - y0;
        if (cw <= 0 || ch <= 0) return;
        int[] px = target.getRGB(x0, y0, cw, ch, null, 0, cw);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = c & 0xFF000000 | (int) ((c >> 16 & 0xFF) * (1 - tint[0])) << 16
                    | (int) ((c >> 8 & 0xFF) * (1 - tint[1])) << 8 | (int) ((c & 0xFF) * (1 - tint[2]));
        }
        target.setRGB(x0, y0, cw, ch, px, 0, cw);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) draw(text, x + 1, y + 1, color, true);
        return draw(text, x, y, color, false);
    }

    public void m_280137_(Font font, String text, int cx, int y, int color) {
        m_280056_(font, text, cx - font.m_92895_(text) / 2, y, color, true);
    }

    private int draw(String text, int x, int y, int color, boolean shadow) {
        int alpha = color >>> 24, rgb = color & 0xFFFFFF;
        boolean bold = false, obfuscated = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(++i));
                int idx = "0123456789abcdef".indexOf(code);
                if (idx >= 0) { rgb = COLORS[idx]; bold = false; obfuscated = false; }
                else if (code == 'l') bold = true;
                else if (code == 'k') obfuscated = true;
                else if (code == 'r') { rgb = color & 0xFFFFFF; bold = false; obfuscated = false; }
                continue;
            }
            if (obfuscated && c != ' ') c = (char) ('!' + RANDOM.nextInt(90));
            int shown = shadow ? (rgb & 0xFCFCFC) >> 2 : rgb;
            g.setColor(new Color(shown | alpha << 24, true));
            g.setFont(bold ? BOLD : PLAIN);
            g.drawString(String.valueOf(c), x, y + 8);
            x += bold ? 7 : 6;
        }
        return x;
    }

    public float[] tint() { return tint.clone(); }
}

// Stand-in for Minecraft 1.20.1: a button; a left click inside its bounds presses it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    public interface OnPress { void onPress(Button button); }

    public final int x, y, width, height;
    private Component message;
    private final OnPress onPress;

    private Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public Component getMessage() { return message; }
    public void m_93666_(Component message) { this.message = message; }

    public boolean isMouseOver(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }

    /**
     * A press here plays no click sound and does not check the active or visible flags, unlike
     * Minecraft's widgets, which check both before pressing.
     */
    public boolean mouseClicked(double mx, double my, int button) {
        if (button != 0 || !isMouseOver(mx, my)) return false;
        onPress.onPress(this);
        return true;
    }

    public void render(GuiGraphics g, Font font, int mx, int my) {
        g.m_280509_(x, y, x + width, y + height, isMouseOver(mx, my) ? 0xFFA0A0A0 : 0xFF6F6F6F);
        g.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF3C3C3C);
        g.m_280137_(font, message.getString(), x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        private Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            return this;
        }

        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
    }
}

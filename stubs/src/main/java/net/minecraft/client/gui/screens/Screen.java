// Stand-in for Minecraft 1.20.1: a screen. When set as the game's screen it is given the
// minecraft, the size and the font, then init() runs; clicks go to the widget under the pointer
// and Escape closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public static final int KEY_ESCAPE = 256;

    protected final Component title;
    protected Minecraft f_96541_;
    public int f_96543_, f_96544_;
    protected Font f_96547_;
    private final List<Button> renderables = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }
    public List<Button> buttons() { return renderables; }

    public final void init(Minecraft mc, int width, int height) {
        f_96541_ = mc;
        f_96547_ = mc.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        renderables.clear();
        m_7856_();
    }

    protected void m_7856_() {}

    protected <T extends Button> T m_142416_(T widget) {
        renderables.add(widget);
        return widget;
    }

    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        for (Button b : renderables) b.render(g, f_96547_, mx, my);
    }

    public boolean m_6375_(double mx, double my, int button) {
        for (Button b : List.copyOf(renderables)) if (b.mouseClicked(mx, my, button)) return true;
        return false;
    }

    public boolean m_6348_(double mx, double my, int button) { return false; }
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) { return false; }

    /**
     * Escape always closes the screen here, unlike Minecraft, which first asks shouldCloseOnEsc
     * and can keep the screen open.
     */
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (key != KEY_ESCAPE) return false;
        m_7379_();
        return true;
    }

    public void m_7379_() { f_96541_.m_91152_(null); }
    public boolean m_7043_() { return true; }
}

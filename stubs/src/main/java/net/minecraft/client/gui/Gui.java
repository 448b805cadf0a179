// Stand-in for Minecraft 1.20.1: the in-game GUI. It keeps the title, subtitle and their times,
// the chat and the action bar, prints each as it appears, and draws them.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class Gui {
    private final Consumer<String> out;
    private final Font font;
    private int ticks;
    public Component title, subtitle, actionBar;
    public int fadeIn = 10, stay = 70, fadeOut = 20, titleTime, actionBarTime;
    public final List<String> chat = new ArrayList<>();

    public Gui(Font font, Consumer<String> out) { this.font = font; this.out = out; }

    public int m_93079_() { return ticks; }

    public void m_168684_(int fadeIn, int stay, int fadeOut) { this.fadeIn = fadeIn; this.stay = stay; this.fadeOut = fadeOut; }

    public void m_168714_(Component title) {
        this.title = title;
        titleTime = fadeIn + stay + fadeOut;
        out.accept("[Title] " + title.getString());
    }

    public void m_168711_(Component subtitle) {
        this.subtitle = subtitle;
        out.accept("[Subtitle] " + subtitle.getString());
    }

    /** A message from the server: chat, or the action bar above the hotbar. */
    public void receive(Component message, boolean onActionBar) {
        if (onActionBar) {
            actionBar = message;
            actionBarTime = 60;
            out.accept("[Action bar] " + message.getString());
        } else {
            chat.add(message.getString());
            out.accept("[Chat] " + message.getString());
        }
    }

    public void tick() {
        ticks++;
        if (titleTime > 0 && --titleTime == 0) { title = null; subtitle = null; }
        if (actionBarTime > 0 && --actionBarTime == 0) actionBar = null;
    }

    /**
     * Titles and subtitles are drawn here at normal text size, in full white, with no fading,
     * unlike Minecraft, which draws them scaled up and fades them in and out over fadeIn and
     * fadeOut.
     */
    public void render(GuiGraphics g, int w, int h) {
        if (title != null) g.m_280137_(font, title.getString(), w / 2, h / 2 - 30, 0xFFFFFF);
        if (subtitle != null) g.m_280137_(font, subtitle.getString(), w / 2, h / 2 - 16, 0xFFFFFF);
        if (actionBar != null) g.m_280137_(font, actionBar.getString(), w / 2, h - 48, 0xFFFFFF);
        for (int i = 0; i < Math.min(5, chat.size()); i++) {
            g.m_280056_(font, chat.get(chat.size() - 1 - i), 2, h - 60 - 10 * i, 0xFFFFFF, true);
        }
    }
}

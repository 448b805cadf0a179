// Stand-in for Minecraft 1.20.1: the text font, a fixed 6 pixels a character (7 when bold);
// § formatting codes take no room.
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String text) {
        int w = 0;
        boolean bold = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(++i));
                if (code == 'l') bold = true;
                else if (code == 'r' || "0123456789abcdef".indexOf(code) >= 0) bold = false;
                continue;
            }
            w += bold ? 7 : 6;
        }
        return w;
    }
}

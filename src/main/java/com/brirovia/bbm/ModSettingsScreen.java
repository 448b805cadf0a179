/*
 * Draws a centred panel with five hand-drawn sliders and a column of buttons. Both read and write
 * the static fields of ModSettings directly, so each change takes effect at once.
 * ModSettings.save() runs when the screen is left through Done or the close method. Slider tracks
 * sit at fixed offsets from the screen centre, and the same offsets are used for drawing in
 * m_88315_ and for hit-testing in m_6375_. A press on a track sets one dragging flag, m_7979_
 * keeps updating the matching setting while that flag holds, and m_6348_ clears all flags.
 */
package com.brirovia.bbm;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Custom Blood Moon settings screen with:
 * - Min/max days slider
 * - Spawn rate slider
 * - Blood fog distance slider
 * - Mob buff ON/OFF
 * - Difficulty cycle
 * - Advanced sliders via separate screen
 */
public class ModSettingsScreen extends Screen {
    /**
     * Screen switched back to on Done, on the close path, and at once when the config button
     * setting is off.
     */
    private final Screen parentScreen;
    /**
     * A press sets at most one of these flags; all five are cleared together on release.
     */
    private boolean draggingMin;
    private boolean draggingMax;
    private boolean draggingSpawn;
    private boolean draggingFog;
    private boolean draggingRed;

    /**
     * Every track is this wide, and ratio() divides by it, so mouse x maps to 0..1 across 200
     * pixels.
     */
    private static final int SLIDER_W = 200;
    private static final int SLIDER_H = 14;

    public ModSettingsScreen(Screen parent) {
        super(Component.m_237113_("Blood Moon"));
        this.parentScreen = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // With the setting off, the screen switches back before any button exists, so it is never
        // shown.
        if (!ModSettings.showConfigButton) {
            f_96541_.m_91152_(parentScreen);
            return;
        }
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        // Buttons start 48 pixels below centre, just under the last track at cy + 20 and its
        // 14-pixel height.
        int y = cy + 48;
        int bw = 98;

        this.m_142416_(Button.m_253074_(Component.m_237113_(diffText()), btn -> {
            ModSettings.cycleDifficulty();
            // Each button relabels itself from the value just changed, so its text always matches
            // the stored setting.
            btn.m_93666_(Component.m_237113_(diffText()));
        }).m_252987_(cx - 100, y, 200, 20).m_253136_());
        y += 24;

        // Two half-width buttons of 98 at cx - 100 and cx + 2 leave a 4-pixel gap inside the
        // 200-pixel column.
        this.m_142416_(Button.m_253074_(Component.m_237113_(buffText()), btn -> {
            ModSettings.mobBuffsEnabled = !ModSettings.mobBuffsEnabled;
            btn.m_93666_(Component.m_237113_(buffText()));
        }).m_252987_(cx - 100, y, bw, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_(sleepText()), btn -> {
            ModSettings.preventSleep = !ModSettings.preventSleep;
            btn.m_93666_(Component.m_237113_(sleepText()));
        }).m_252987_(cx + 2, y, bw, 20).m_253136_());
        y += 24;

        this.m_142416_(Button.m_253074_(Component.m_237113_(ambText()), btn -> {
            ModSettings.ambienceEnabled = !ModSettings.ambienceEnabled;
            btn.m_93666_(Component.m_237113_(ambText()));
        }).m_252987_(cx - 100, y, 200, 20).m_253136_());
        y += 24;

        this.m_142416_(Button.m_253074_(Component.m_237113_("Advanced Settings..."), btn -> {
            // Opens the advanced screen with this screen as its parent; nothing is saved at this
            // point.
            f_96541_.m_91152_(new ModAdvancedSettingsScreen(this));
        }).m_252987_(cx - 100, y, 200, 20).m_253136_());
        y += 24;

        this.m_142416_(Button.m_253074_(Component.m_237113_("Done"), btn -> {
            // Sliders and toggles only change values in memory; saving here before switching
            // persists them.
            ModSettings.save();
            f_96541_.m_91152_(parentScreen);
        }).m_252987_(cx - 100, y, 200, 20).m_253136_());
    }

    private String onOff(boolean v) {
        // The section-sign codes a and c colour the following text green and red.
        return v ? "\u00a7aON" : "\u00a7cOFF";
    }

    private String buffText() {
        return "Mob Buffs: " + onOff(ModSettings.mobBuffsEnabled);
    }

    private String sleepText() {
        return "No Sleep: " + onOff(ModSettings.preventSleep);
    }

    private String ambText() {
        return "Ambience: " + onOff(ModSettings.ambienceEnabled);
    }

    private String diffText() {
        String d = ModSettings.normalizedDifficulty();
        // Any value other than easy or hard gets the yellow code; the name is then shown in upper
        // case.
        String col = switch (d) {
            case "easy" -> "\u00a7a";
            case "hard" -> "\u00a7c";
            default -> "\u00a7e";
        };
        return "Difficulty: " + col + d.toUpperCase();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        // A translucent panel 230 pixels wide, from 140 above centre to 195 below it, sits behind
        // both the sliders and the buttons.
        g.m_280509_(cx - 115, cy - 140, cx + 115, cy + 195, 0xAA1A0000);
        g.m_280137_(this.f_96547_, "\u00a74\u00a7lBLOOD MOON", cx, cy - 130, 0xFFFFFF);
        g.m_280137_(this.f_96547_, "\u00a77created by \u00a7f#redfern", cx, cy - 118, 0xAAAAAA);

        // These track y values must stay equal to those tested in m_6375_; each track is 28 pixels
        // below the one before.
        drawLabeled(g, cx, cy - 92, "Every min: " + ModSettings.bloodMoonMinInterval + " days", minRatio(), 0xFF881111);
        drawLabeled(g, cx, cy - 64, "Every max: " + ModSettings.bloodMoonMaxInterval + " days", maxRatio(), 0xFFAA2222);
        drawLabeled(g, cx, cy - 36, "Spawn Rate: " + String.format("%.1fx", ModSettings.spawnMultiplier), spawnRatio(), 0xFF772222);
        drawLabeled(g, cx, cy - 8, "Blood Fog: " + String.format("%.1f", ModSettings.bloodFogDistance) + " chunks", fogRatio(), 0xFF551111);
        drawLabeled(g, cx, cy + 20, "Redness: " + Math.round(ModSettings.fogRedness * 100) + "%", redRatio(), 0xFFAA0000);

        // Called last so the buttons are drawn over the panel.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private void drawLabeled(GuiGraphics g, int cx, int y, String label, float val, int color) {
        g.m_280056_(this.f_96547_, label, cx - 100, y - 11, 0xDDDDDD, false);
        drawSlider(g, cx - 100, y, val, color);
    }

    private void drawSlider(GuiGraphics g, int x, int y, float val, int fillColor) {
        g.m_280509_(x, y, x + SLIDER_W, y + SLIDER_H, 0xFF1A1A1A);
        g.m_280509_(x, y, x + SLIDER_W, y + 1, 0xFF3A3A3A);
        g.m_280509_(x, y + SLIDER_H - 1, x + SLIDER_W, y + SLIDER_H, 0xFF3A3A3A);
        // The fill scales over the 198 pixels inside the one-pixel border; for example, 0.5 gives
        // 99.
        int fw = (int) (val * (SLIDER_W - 2));
        g.m_280509_(x + 1, y + 1, x + 1 + fw, y + SLIDER_H - 1, fillColor);
        // The 4-pixel handle sits just left of the fill's end and is held between x + 1 and x +
        // 195; at 1.0 the raw x + 197 is pulled back to x + 195.
        int hx = Math.max(x + 1, Math.min(x + 1 + fw - 2, x + SLIDER_W - 5));
        g.m_280509_(hx, y, hx + 4, y + SLIDER_H, 0xFFAAAAAA);
    }

    private float minRatio() {
        // Maps the 1..20 day range to 0..1; 11 days gives 10/19, about 0.53.
        return (ModSettings.bloodMoonMinInterval - 1) / 19f;
    }

    private float maxRatio() {
        // Max uses the wider 1..30 range, so the two day tracks have different scales.
        return (ModSettings.bloodMoonMaxInterval - 1) / 29f;
    }

    private float spawnRatio() {
        // Maps a multiplier of 1.0..5.0 to 0..1; 3.0 gives 0.5.
        return (ModSettings.spawnMultiplier - 1.0f) / 4.0f;
    }

    private float fogRatio() {
        // Maps 2..8 chunks to 0..1; 5 chunks gives 0.5.
        return (ModSettings.bloodFogDistance - 2.0f) / 6.0f;
    }

    private float redRatio() {
        // Maps 0.3..1.0 to 0..1; 0.65 gives 0.5.
        return (ModSettings.fogRedness - 0.3f) / 0.7f;
    }

    @Override
    public boolean m_6375_(double mx, double my, int btn) {
        // Only button 0 starts a drag; other buttons, and presses outside every track, fall
        // through to the default handling that reaches the widgets.
        if (btn == 0) {
            int cx = this.f_96543_ / 2;
            int cy = this.f_96544_ / 2;
            int sx = cx - 100;
            // A press both starts the drag and applies the value under the cursor, so a single
            // click sets the slider.
            if (inSlider(mx, my, sx, cy - 92)) { draggingMin = true; setMin(mx, sx); return true; }
            if (inSlider(mx, my, sx, cy - 64)) { draggingMax = true; setMax(mx, sx); return true; }
            if (inSlider(mx, my, sx, cy - 36)) { draggingSpawn = true; setSpawn(mx, sx); return true; }
            if (inSlider(mx, my, sx, cy - 8)) { draggingFog = true; setFog(mx, sx); return true; }
            if (inSlider(mx, my, sx, cy + 20)) { draggingRed = true; setRed(mx, sx); return true; }
        }
        return super.m_6375_(mx, my, btn);
    }

    @Override
    public boolean m_6348_(double mx, double my, int btn) {
        // Any release clears every flag, even one made outside a track, so no drag outlives the
        // press.
        draggingMin = draggingMax = draggingSpawn = draggingFog = draggingRed = false;
        return super.m_6348_(mx, my, btn);
    }

    @Override
    public boolean m_7979_(double mx, double my, int btn, double dx, double dy) {
        // Only x is used while dragging, so the cursor may leave the track vertically and the
        // value still follows; the first flag set wins.
        int sx = this.f_96543_ / 2 - 100;
        if (draggingMin) { setMin(mx, sx); return true; }
        if (draggingMax) { setMax(mx, sx); return true; }
        if (draggingSpawn) { setSpawn(mx, sx); return true; }
        if (draggingFog) { setFog(mx, sx); return true; }
        if (draggingRed) { setRed(mx, sx); return true; }
        return super.m_7979_(mx, my, btn, dx, dy);
    }

    private boolean inSlider(double mx, double my, int x, int y) {
        return mx >= x && mx <= x + SLIDER_W && my >= y && my <= y + SLIDER_H;
    }

    private float ratio(double mx, int sx) {
        // Clamped, so dragging past either end pins the value at that end; 250 pixels right of sx
        // gives 1.
        return Math.max(0, Math.min(1, (float) (mx - sx) / SLIDER_W));
    }

    private void setMin(double mx, int sx) {
        // Rounded to whole days in 1..20; a ratio of 0.5 gives round(10.5) = 11. Max is raised to
        // match, so max never ends below min.
        ModSettings.bloodMoonMinInterval = Math.round(1 + ratio(mx, sx) * 19);
        if (ModSettings.bloodMoonMaxInterval < ModSettings.bloodMoonMinInterval) {
            ModSettings.bloodMoonMaxInterval = ModSettings.bloodMoonMinInterval;
        }
    }

    private void setMax(double mx, int sx) {
        // Range is 1..30; lowering max below min pulls min down with it.
        ModSettings.bloodMoonMaxInterval = Math.round(1 + ratio(mx, sx) * 29);
        if (ModSettings.bloodMoonMaxInterval < ModSettings.bloodMoonMinInterval) {
            ModSettings.bloodMoonMinInterval = ModSettings.bloodMoonMaxInterval;
        }
    }

    private void setSpawn(double mx, int sx) {
        // Rounded to tenths: a cursor 137 pixels in gives ratio 0.685, then 1 + 2.74 = 3.74, and
        // round(37.4) / 10 = 3.7.
        ModSettings.spawnMultiplier = Math.round((1.0f + ratio(mx, sx) * 4.0f) * 10) / 10.0f;
    }

    private void setFog(double mx, int sx) {
        // The same tenths rounding, over 2..8 chunks.
        ModSettings.bloodFogDistance = Math.round((2.0f + ratio(mx, sx) * 6.0f) * 10) / 10.0f;
    }

    private void setRed(double mx, int sx) {
        // Rounded to hundredths over 0.3..1.0, matching the whole-percent label.
        ModSettings.fogRedness = Math.round((0.3f + ratio(mx, sx) * 0.7f) * 100) / 100.0f;
    }

    @Override
    public void m_7379_() {
        // The same save and return as the Done button, so leaving by this path also keeps changes.
        ModSettings.save();
        f_96541_.m_91152_(parentScreen);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}

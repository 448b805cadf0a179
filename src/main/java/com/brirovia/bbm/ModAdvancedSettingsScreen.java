/*
 * Builds a settings screen with two drag sliders and eight ON/OFF toggle buttons, all reading and
 * writing the static fields of ModSettings directly. m_7856_ lays out the buttons below the
 * centre, m_88315_ paints the panel, labels and sliders above them each frame, and the three mouse
 * handlers turn a left-click inside a slider into a drag that keeps updating its value until
 * release. Changes reach ModSettings at once but reach bloodmoon.json only when ModSettings.save
 * runs from the Back button or m_7379_, both of which then pass parentScreen to f_96541_.m_91152_.
 */
package com.brirovia.bbm;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModAdvancedSettingsScreen extends Screen {

    /**
     * Kept so that leaving this screen returns to whichever screen opened it.
     */
    private final Screen parentScreen;

    /**
     * Drag flags: set by a left-click inside the matching slider track and cleared together on any
     * mouse release. While one is set, drag events keep moving that value even after the pointer
     * leaves the track.
     */
    private boolean draggingHealth = false;
    private boolean draggingMinDay = false;

    /**
     * Track size shared by drawing, hit-testing and value mapping, so changing it keeps all three
     * aligned.
     */
    private static final int SLIDER_W = 200;
    private static final int SLIDER_H = 14;

    public ModAdvancedSettingsScreen(Screen parent) {
        super(Component.m_237113_("Advanced Settings"));
        this.parentScreen = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Layout is relative to half of f_96543_ and f_96544_, the same centre that m_88315_ and
        // the mouse handlers recompute, so buttons and sliders stay lined up together.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        // Two 98-wide buttons at centerX-100 and centerX+2 leave a 4-pixel gap and span the same
        // 200 pixels as the sliders and the Back button.
        int btnW = 98;

        // Row 1 Y, Row 2 Y (sliders are drawn above this)
        int rowOneY = centerY + 8;
        int rowTwoY = centerY + 32;

        // Row 1: Overlay / Camcorder
        this.m_142416_(Button.m_253074_(Component.m_237113_(overlayText()), b -> {
            // Each toggle flips its ModSettings flag and then rebuilds the label from the new
            // value, because the label text was fixed when the button was created.
            ModSettings.overlayEnabled = !ModSettings.overlayEnabled;
            b.m_93666_(Component.m_237113_(overlayText()));
        }).m_252987_(centerX - 100, rowOneY, btnW, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_(camText()), b -> {
            ModSettings.camcorderHudEnabled = !ModSettings.camcorderHudEnabled;
            b.m_93666_(Component.m_237113_(camText()));
        }).m_252987_(centerX + 2, rowOneY, btnW, 20).m_253136_());

        // Row 2: Heartbeat / Camera Effects
        this.m_142416_(Button.m_253074_(Component.m_237113_(heartText()), b -> {
            ModSettings.heartbeatHudEnabled = !ModSettings.heartbeatHudEnabled;
            b.m_93666_(Component.m_237113_(heartText()));
        }).m_252987_(centerX - 100, rowTwoY, btnW, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_(camFxText()), b -> {
            ModSettings.cameraEffectsEnabled = !ModSettings.cameraEffectsEnabled;
            b.m_93666_(Component.m_237113_(camFxText()));
        }).m_252987_(centerX + 2, rowTwoY, btnW, 20).m_253136_());

        // Row 3: Fog / Red Sky
        int rowThreeY = centerY + 56;
        this.m_142416_(Button.m_253074_(Component.m_237113_(fogText()), b -> {
            ModSettings.fogEnabled = !ModSettings.fogEnabled;
            b.m_93666_(Component.m_237113_(fogText()));
        }).m_252987_(centerX - 100, rowThreeY, btnW, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_(skyText()), b -> {
            ModSettings.redSkyEnabled = !ModSettings.redSkyEnabled;
            b.m_93666_(Component.m_237113_(skyText()));
        }).m_252987_(centerX + 2, rowThreeY, btnW, 20).m_253136_());
        // Row 4: Flicker / Dynamic Light
        int rowFourY = centerY + 80;
        this.m_142416_(Button.m_253074_(Component.m_237113_(flickerText()), b -> {
            ModSettings.flickeringLightEnabled = !ModSettings.flickeringLightEnabled;
            b.m_93666_(Component.m_237113_(flickerText()));
        }).m_252987_(centerX - 100, rowFourY, btnW, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_(dynText()), b -> {
            ModSettings.dynamicLightEnabled = !ModSettings.dynamicLightEnabled;
            b.m_93666_(Component.m_237113_(dynText()));
        }).m_252987_(centerX + 2, rowFourY, btnW, 20).m_253136_());

        // Back button
        int backY = centerY + 106;
        // Saves before switching screens, so toggle and slider changes made here are written to
        // disk on exit.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Back"), b -> { ModSettings.save(); this.f_96541_.m_91152_(this.parentScreen); }).m_252987_(centerX - 100, backY, 200, 20).m_253136_());
    }

    /**
     * The § codes colour the word green for ON and red for OFF.
     */
    private String onOff(boolean value) { return value ? "§aON" : "§cOFF"; }

    private String overlayText() { return "Overlay: " + onOff(ModSettings.overlayEnabled); }
    private String camText() { return "Camcorder: " + onOff(ModSettings.camcorderHudEnabled); }
    private String heartText() { return "Heartbeat: " + onOff(ModSettings.heartbeatHudEnabled); }
    private String camFxText() { return "Camera FX: " + onOff(ModSettings.cameraEffectsEnabled); }
    private String fogText() { return "Fog: " + onOff(ModSettings.fogEnabled); }
    private String skyText() { return "Red Sky: " + onOff(ModSettings.redSkyEnabled); }
    private String flickerText() { return "Flicker: " + onOff(ModSettings.flickeringLightEnabled); }
    private String dynText() { return "Dyn Light: " + onOff(ModSettings.dynamicLightEnabled); }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Background panel
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        // The panel runs from centerY-90 to centerY+138 and encloses the title, both sliders and
        // the Back row at centerY+106.
        int boxX = centerX - 115, boxY = centerY - 90, boxW = 230, boxH = 228;
        g.m_280509_(boxX, boxY, boxX + boxW, boxY + boxH, 0xAA1A0000);
        // Title and description
        g.m_280137_(this.f_96547_, "§4§lAdvanced Settings", centerX, centerY - 80, 0xFFFFFF);
        g.m_280137_(this.f_96547_, "§7true = ON, false = OFF in bloodmoon.json", centerX, centerY - 68, 0x888888);

        // These slider Y positions must match the ones tested in m_6375_ (centerY-40 and
        // centerY-6). Each label sits 12 pixels above its track.
        int sliderX = centerX - SLIDER_W / 2, sliderY1 = centerY - 40;
        g.m_280056_(this.f_96547_, "Extra Mob HP: +" + ModSettings.extraMobHealthPercent + "%", sliderX, sliderY1 - 12, 0xDDDDDD, false);
        // Divides by the same maximum that setHealth multiplies by, so 75% fills half the track.
        drawSlider(g, sliderX, sliderY1, ModSettings.extraMobHealthPercent / 150.0f, 0xFF882222);

        int sliderY2 = centerY - 6;
        g.m_280056_(this.f_96547_, "First possible day: " + ModSettings.minDay, sliderX, sliderY2 - 12, 0xDDDDDD, false);
        // minDay spans 0..20, so a value of 5 draws a quarter-full track.
        drawSlider(g, sliderX, sliderY2, ModSettings.minDay / 20.0f, 0xFF662222);

        // Calling super last draws the buttons on top of the panel.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * Draws a dark track, an inset fill of value times the 198 inner pixels, and a 4-wide handle
     * at the end of the fill, clamped into the track. At value 0, fillW is 0 and the handle starts
     * at x+1. At 0.5, fillW is 99 and it starts at x+98. At 1, fillW is 198 and it is held at
     * x+195, so its right edge stays at x+199.
     */
    private void drawSlider(GuiGraphics g, int x, int y, float value, int fillColor) {
        g.m_280509_(x, y, x + SLIDER_W, y + SLIDER_H, 0xFF1A1A1A);
        int fillW = (int)(value * (SLIDER_W - 2));
        g.m_280509_(x + 1, y + 1, x + 1 + fillW, y + SLIDER_H - 1, fillColor);
        int hx = Math.max(x + 1, Math.min(x + 1 + fillW - 2, x + SLIDER_W - 5));
        g.m_280509_(hx, y, hx + 4, y + SLIDER_H, 0xFFAAAAAA);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 starts a drag; other buttons fall through to the default handling.
        if (button == 0) {
            int centerX = this.f_96543_ / 2, centerY = this.f_96544_ / 2, sliderX = centerX - SLIDER_W / 2;
            // The value is set at once so a plain click without movement still moves the slider.
            // Returning true keeps the click from reaching the buttons.
            if (inSlider(mouseX, mouseY, sliderX, centerY - 40)) { draggingHealth = true; setHealth(mouseX, sliderX); return true; }
            if (inSlider(mouseX, mouseY, sliderX, centerY - 6)) { draggingMinDay = true; setMinDay(mouseX, sliderX); return true; }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Clears both flags on a release of any button, so a drag never outlives the press.
        draggingMinDay = false; draggingHealth = false; return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Recomputed on every event, so the mapping always uses the current track position.
        int sliderX = this.f_96543_ / 2 - SLIDER_W / 2;
        if (draggingHealth) { setHealth(mouseX, sliderX); return true; }
        if (draggingMinDay) { setMinDay(mouseX, sliderX); return true; }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    private boolean inSlider(double mx, double my, int sx, int sy) { return mx >= sx && mx <= sx + SLIDER_W && my >= sy && my <= sy + SLIDER_H; }
    /**
     * Maps the pointer to 0..1 across the track, clamped so that dragging past either end pins the
     * value. Example: 50 pixels into the 200-wide track gives 0.25, which setHealth turns into
     * round(37.5) = 38 and setMinDay into 5.
     */
    private float ratio(double mx, int sx) { return Math.max(0, Math.min(1, (float)(mx - sx) / SLIDER_W)); }
    private void setHealth(double mx, int sx) { ModSettings.extraMobHealthPercent = Math.round(ratio(mx, sx) * 150); }
    private void setMinDay(double mx, int sx) { ModSettings.minDay = Math.round(ratio(mx, sx) * 20); }

    /**
     * Same exit path as the Back button, so leaving this way also saves.
     */
    @Override public void m_7379_() { ModSettings.save(); this.f_96541_.m_91152_(this.parentScreen); }
    @Override public boolean m_7043_() { return false; }
}

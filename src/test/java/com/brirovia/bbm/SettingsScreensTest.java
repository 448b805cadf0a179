/*
 * Drives the main and advanced settings screens with clicks at button centres and at points along
 * slider tracks, with drags, releases and the Escape key, then checks the static settings and the
 * saved file. open starts a game with the given JSON, shows a parent Mods screen and then opens
 * the mod's config. Done or Escape returns to the screen before and saves. Slider points come from
 * the screen's width and height, so each track is named by its offset from the centre.
 */
package com.brirovia.bbm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Both settings screens, opened through the Mods list's Config button and driven by mouse and keys. */
class SettingsScreensTest {
    /**
     * Turns on the config button and five of the toggles, so these start ON and a single press
     * switches each one OFF.
     */
    private static final String SHOWN = "{\"showConfigButton\":true,\"overlayEnabled\":true,\"camcorderHudEnabled\":true,"
            + "\"heartbeatHudEnabled\":true,\"cameraEffectsEnabled\":true,\"fogEnabled\":true}";
    /**
     * Label prefixes of the advanced screen's toggles, matched with startsWith.
     */
    private static final String[] ADVANCED = {"Overlay", "Camcorder", "Heartbeat", "Camera FX", "Fog", "Red Sky", "Flicker", "Dyn Light"};

    @TempDir Path dir;
    private final Screen mods = new Screen(Component.m_237113_("Mods")) {};
    private Minecraft mc;

    private void open(String json) throws Exception {
        mc = new GameRunner(dir, 0, json).mc;
        // The Mods screen is shown first so that closing the config screen has a parent to return
        // to.
        mc.m_91152_(mods);
        mc.openModConfig("examplemod");
    }

    private Button button(String label) {
        // Takes the first button whose text starts with the label, and throws if there is none,
        // which fails the test.
        return mc.screen.buttons().stream().filter(b -> b.getMessage().getString().startsWith(label)).findFirst().orElseThrow();
    }

    private void press(String label) {
        Button b = button(label);
        mc.click(b.x + b.width / 2.0, b.y + b.height / 2.0);
    }

    /** x at a fraction of the 200-wide slider track; y inside the track whose top is dy below the centre. */
    private double sx(double r) { return mc.screen.f_96543_ / 2 - 100 + 200 * r; }
    private double sy(int dy) { return mc.screen.f_96544_ / 2 + dy + 7; }

    private JsonObject file() throws Exception {
        return JsonParser.parseString(Files.readString(dir.resolve("config/bloodmoon.json"))).getAsJsonObject();
    }

    @Test
    void configButtonOpensBloodMoonScreenOnlyWhenShown() throws Exception {
        open(SHOWN);
        assertInstanceOf(ModSettingsScreen.class, mc.screen);
        // The six are Difficulty, Advanced, Mob Buffs, No Sleep, Ambience and Done, as pressed
        // later.
        assertEquals(6, mc.screen.buttons().size());
        mc.runTick();
        // A tick draws the title text, colour codes included.
        assertTrue(mc.gameRenderer.gui.texts.contains("\u00a74\u00a7lBLOOD MOON"));

        open("{\"showConfigButton\":false}");
        assertSame(mods, mc.screen, "a hidden config button hands straight back to the parent");
    }

    @Test
    void mainScreenSetsTogglesAndDoneSaves() throws Exception {
        open(SHOWN);
        Screen main = mc.screen;
        // A click sets the slider straight to the point clicked; the middle of the track at offset
        // -8 gives 5.0.
        mc.click(sx(0.5), sy(-8));
        assertEquals(5.0f, ModSettings.bloodFogDistance);
        // A pixel 95% along the spawnMultiplier track at offset -36, read before and after the
        // drag.
        int x = (int) sx(0.95), y = (int) sy(-36);
        mc.runTick();
        assertEquals(0xFF1A1A1A, mc.m_91268_().image.getRGB(x, y), "2.5x leaves the track's right end empty");
        mc.click(sx(0.5), sy(-36));
        // Dragging to 1.3 of the width, past the track's end, stops at the maximum of 5.0x.
        mc.drag(sx(1.3), sy(-36));
        mc.release(sx(1.3), sy(-36));
        mc.runTick();
        assertEquals(0xFF772222, mc.m_91268_().image.getRGB(x, y), "5.0x fills the track");
        press("Difficulty");
        assertEquals("Difficulty: \u00a7cHARD", button("Difficulty").getMessage().getString());
        press("Advanced");
        assertInstanceOf(ModAdvancedSettingsScreen.class, mc.screen);
        // Fog switched off on the advanced screen is saved as well, as fogEnabled false shows
        // below.
        press("Fog");
        press("Back");
        assertSame(main, mc.screen);
        for (String t : new String[]{"Mob Buffs", "No Sleep", "Ambience"}) {
            press(t);
            assertEquals(t + ": \u00a7cOFF", button(t).getMessage().getString());
        }
        // Done saves the file and returns to the Mods screen.
        press("Done");
        assertSame(mods, mc.screen);
        JsonObject json = file();
        assertEquals(5.0f, json.get("spawnMultiplier").getAsFloat());
        assertEquals(5.0f, json.get("bloodFogDistance").getAsFloat());
        assertEquals("hard", json.get("difficulty").getAsString());
        assertFalse(json.get("fogEnabled").getAsBoolean());
        assertFalse(json.get("mobBuffsEnabled").getAsBoolean() || json.get("preventSleep").getAsBoolean()
                || json.get("ambienceEnabled").getAsBoolean());
    }

    @Test
    void advancedScreenSlidersTogglesAndEscapeSaves() throws Exception {
        open(SHOWN);
        Screen main = mc.screen;
        press("Advanced");
        // The middle of the health track gives 75, which is half of 150.
        mc.click(sx(0.5), sy(-40));
        assertEquals(75, ModSettings.extraMobHealthPercent);
        // Dragging past the right end stops at 150.
        mc.drag(sx(2), sy(-40));
        mc.release(sx(2), sy(-40));
        // A quarter along the minDay track gives 5, a quarter of 20; dragging left of the track
        // then stops at 0.
        mc.click(sx(0.25), sy(-6));
        assertEquals(5, ModSettings.minDay);
        mc.drag(sx(-1), sy(-6));
        for (String t : ADVANCED) {
            press(t);
            assertEquals(t + ": \u00a7cOFF", button(t).getMessage().getString());
        }
        // Escape on the advanced screen returns to the main screen and saves, as the file read
        // below shows.
        mc.pressKey(Screen.KEY_ESCAPE);
        assertSame(main, mc.screen);
        JsonObject json = file();
        assertEquals(150, json.get("extraMobHealthPercent").getAsInt());
        assertEquals(0, json.get("minDay").getAsInt());
        for (String key : new String[]{"overlayEnabled", "camcorderHudEnabled", "heartbeatHudEnabled", "cameraEffectsEnabled",
                "fogEnabled", "redSkyEnabled", "flickeringLightEnabled", "dynamicLightEnabled"}) {
            assertFalse(json.get(key).getAsBoolean(), key);
        }
    }

    @Test
    void slidersKeepOrderAndDragRulesAndDifficultyCycles() throws Exception {
        open(SHOWN);
        // The right end of the min track is 20; max is raised along with it because max may not
        // sit below min.
        mc.click(sx(1), sy(-92));
        assertEquals(20, ModSettings.bloodMoonMinInterval);
        assertEquals(20, ModSettings.bloodMoonMaxInterval, "raising min past max pushes max up");
        mc.release(sx(1), sy(-92));
        // 10% along the max track gives 4, and min is lowered to match.
        mc.click(sx(0.1), sy(-64));
        assertEquals(4, ModSettings.bloodMoonMaxInterval);
        assertEquals(4, ModSettings.bloodMoonMinInterval, "lowering max under min pulls min down");
        mc.release(sx(0.1), sy(-64));

        // The left end of the fogRedness track is 0.3.
        mc.click(sx(0), sy(20));
        assertEquals(0.3f, ModSettings.fogRedness);
        // y 5 is far above the track, yet the value follows x: halfway gives 0.65, midway between
        // 0.3 and 1.0.
        mc.drag(sx(0.5), 5);
        assertEquals(0.65f, ModSettings.fogRedness, "a drag follows x even off the track");
        mc.release(sx(0.5), 5);
        // After the release, a drag to the track's end changes nothing.
        mc.drag(sx(1), sy(20));
        assertEquals(0.65f, ModSettings.fogRedness, "a release ends the drag");

        // Starting from normal, the cycle runs hard, easy, then back to normal.
        for (String d : new String[]{"\u00a7cHARD", "\u00a7aEASY", "\u00a7eNORMAL"}) {
            press("Difficulty");
            assertEquals("Difficulty: " + d, button("Difficulty").getMessage().getString());
        }
        // Escape on the main screen returns to the Mods screen and saves.
        mc.pressKey(Screen.KEY_ESCAPE);
        assertSame(mods, mc.screen);
        assertEquals(4, file().get("bloodMoonMinInterval").getAsInt());
        assertEquals("normal", file().get("difficulty").getAsString());
    }
}

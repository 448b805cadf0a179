/*
 * Checks how config/bloodmoon.json is read when a game starts and how it is written back. If the
 * file is missing, start writes the current static values into it. If the file parses, its values
 * are trimmed, lowercased and clamped into range. If it is malformed, the values already in memory
 * are kept. save then writes the whole settings set.
 */
package com.brirovia.bbm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModSettingsTest {
    @TempDir Path dir;

    private JsonObject file() throws Exception {
        return JsonParser.parseString(Files.readString(dir.resolve("config/bloodmoon.json"))).getAsJsonObject();
    }

    @Test
    void missingFileIsWrittenWithCurrentValuesAtStart() throws Exception {
        // The short code "e" is written to the file in full as "easy".
        ModSettings.difficulty = "e";
        ModSettings.spawnMultiplier = 4.5f;
        new GameRunner(dir, 0, null);
        JsonObject json = file();
        assertEquals("easy", json.get("difficulty").getAsString());
        assertEquals(4.5f, json.get("spawnMultiplier").getAsFloat());
    }

    @Test
    void valuesAreClampedAndNormalizedAndMissingHudKeysKept() throws Exception {
        ModSettings.overlayEnabled = false;
        // Worked clamps: " H " becomes "hard", a max of 3 below the min of 8 is raised to 8,
        // spawnMultiplier 9 is capped at 5.0, fogRedness 0.1 is raised to 0.3, 400 percent is
        // capped at 150, and minDay -3 is raised to 0.
        new GameRunner(dir, 0, "{\"difficulty\":\" H \",\"bloodMoonMinInterval\":8,\"bloodMoonMaxInterval\":3,"
                + "\"spawnMultiplier\":9,\"fogRedness\":0.1,\"extraMobHealthPercent\":400,\"minDay\":-3,"
                + "\"preventSleep\":false,\"fogEnabled\":false}");
        assertEquals("hard", ModSettings.difficulty);
        assertEquals(8, ModSettings.bloodMoonMinInterval);
        assertEquals(8, ModSettings.bloodMoonMaxInterval);
        assertEquals(5.0f, ModSettings.spawnMultiplier);
        assertEquals(0.3f, ModSettings.fogRedness);
        assertEquals(150, ModSettings.extraMobHealthPercent);
        assertEquals(0, ModSettings.minDay);
        assertFalse(ModSettings.preventSleep);
        assertFalse(ModSettings.fogEnabled);
        assertFalse(ModSettings.overlayEnabled, "a HUD key missing from the file keeps its value");
        // A primitive key missing from the file falls back to its default.
        assertTrue(ModSettings.mobBuffsEnabled);

        ModSettings.save();
        JsonObject json = file();
        assertEquals("hard", json.get("difficulty").getAsString());
        assertFalse(json.get("overlayEnabled").getAsBoolean());
        // The count pins the number of saved fields at 24, so a new setting changes this number.
        assertEquals(24, json.size(), "save writes every field");
    }

    @Test
    void malformedFileLeavesSettingsAsTheyWere() throws Exception {
        // A value set before start must survive a file that fails to parse.
        ModSettings.spawnMultiplier = 3.5f;
        new GameRunner(dir, 0, "{ not json");
        assertEquals(3.5f, ModSettings.spawnMultiplier);
    }
}

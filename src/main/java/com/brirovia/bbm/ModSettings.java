/*
 * Holds the mod's settings as public static fields read by the rest of the code, and persists them
 * with Gson as bloodmoon.json in the FML config directory. load copies a parsed SettingsData into
 * the statics after clamping numeric values into fixed ranges, and it writes a default file when
 * none exists. save copies the statics back into a fresh SettingsData and writes it out. The
 * difficulty string is never compared raw: each difficulty-based helper goes through
 * normalizedDifficulty, and the build and break permissions combine their toggle with that result.
 */
package com.brirovia.bbm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import net.minecraftforge.fml.loading.FMLPaths;

public class ModSettings {

    // Overall mod difficulty
    public static String difficulty = "normal"; // easy, normal, hard

    // Time settings
    public static int bloodMoonMinInterval = 4;
    public static int bloodMoonMaxInterval = 6;

    // Mob balance
    public static float spawnMultiplier = 2.5f;
    /**
     * load keeps spawnMultiplier in 1..5, bloodFogDistance in 2..8 and fogRedness in 0.3..1.
     */
    public static float bloodFogDistance = 6.5f;
    public static float fogRedness = 0.55f;

    // Extra difficulty for mobs
    public static int extraMobHealthPercent = 50;  // 0 to 150%
    /**
     * load clamps this to 0..20, the same range as the advanced settings slider.
     */
    public static int minDay = 1;                   // earliest possible blood moon day

    // Feature toggles
    public static boolean mobBuffsEnabled = true;
    public static boolean preventSleep = true;
    public static boolean ambienceEnabled = true;
    public static boolean redSkyEnabled = true;
    public static boolean dynamicLightEnabled = true;
    public static boolean flickeringLightEnabled = true;
    public static boolean showConfigButton = false;

    // Mob world interaction toggles. Block breaking and building up are also disabled on Easy.
    public static boolean mobsBreakDoors = true;
    public static boolean mobsBreakBlocks = true;
    public static boolean mobsBuildUp = true;

    // HUD and visual effect toggles
    public static boolean overlayEnabled = true;
    public static boolean camcorderHudEnabled = true;
    public static boolean heartbeatHudEnabled = true;
    public static boolean cameraEffectsEnabled = true;
    public static boolean fogEnabled = true;

    // Cached Gson instance with pretty printing
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Mirrors the JSON layout. Gson builds it through its no-argument constructor, so a primitive
     * key missing from the file keeps its initializer value here. The five HUD flags are boxed so
     * that a missing key stays null and load keeps the current static value instead of resetting
     * it to false.
     */
    private static class SettingsData {
        /**
         * A note for people editing the file by hand; load ignores it.
         */
        String comment = "Use true for ON and false for OFF";
        String difficulty = "normal";
        int bloodMoonMinInterval = 4;
        int bloodMoonMaxInterval = 6;
        float spawnMultiplier = 2.5f;
        float bloodFogDistance = 6.5f;
        float fogRedness = 0.55f;
        int extraMobHealthPercent = 50;
        int minDay = 1;
        boolean mobBuffsEnabled = true;
        boolean preventSleep = true;
        boolean ambienceEnabled = true;
        boolean redSkyEnabled = true;
        boolean dynamicLightEnabled = true;
        boolean flickeringLightEnabled = true;
        boolean showConfigButton = false;
        boolean mobsBreakDoors = true;
        boolean mobsBreakBlocks = true;
        boolean mobsBuildUp = true;
        Boolean overlayEnabled;
        Boolean camcorderHudEnabled;
        Boolean heartbeatHudEnabled;
        Boolean cameraEffectsEnabled;
        Boolean fogEnabled;
    }

    private static File getSettingsFile() {
        // Resolved on each call from the Forge config directory rather than cached.
        return FMLPaths.CONFIGDIR.get().resolve("bloodmoon.json").toFile();
    }

    /**
     * Trims and lower-cases, accepts single-letter abbreviations, and maps anything else,
     * including null or blank, to normal. Example: " H " gives hard, and "medium" gives normal.
     */
    public static String normalizedDifficulty() {
        if (difficulty == null) return "normal";
        String d = difficulty.trim().toLowerCase();
        if (d.equals("easy") || d.equals("e")) return "easy";
        if (d.equals("hard") || d.equals("h")) return "hard";
        return "normal";
    }

    public static boolean isEasy() {
        return "easy".equals(normalizedDifficulty());
    }

    public static boolean isHard() {
        return "hard".equals(normalizedDifficulty());
    }

    /**
     * Steps normal to hard, hard to easy, and easy to normal. An unrecognised value counts as
     * normal and so becomes hard. Stores the canonical word and returns it.
     */
    public static String cycleDifficulty() {
        switch (normalizedDifficulty()) {
            case "easy": difficulty = "normal"; break;
            case "hard": difficulty = "easy"; break;
            default: difficulty = "hard"; break;
        }
        return normalizedDifficulty();
    }

    /**
     * Each difficulty table has the same shape: easy and hard get fixed values, and the default
     * branch covers normal and any unrecognised string.
     */
    public static float spawnScale() {
        switch (normalizedDifficulty()) {
            case "easy": return 0.50f;
            case "hard": return 1.60f;
            default: return 1.00f;
        }
    }

    public static float healthScale() {
        switch (normalizedDifficulty()) {
            case "easy": return 0.40f;
            case "hard": return 1.50f;
            default: return 1.00f;
        }
    }

    public static float moonGazeDamage() {
        switch (normalizedDifficulty()) {
            case "easy": return 2.0f;
            case "hard": return 6.0f;
            default: return 4.0f;
        }
    }

    /**
     * Unlike the other tables, this value falls as difficulty rises: 70 on easy, 25 on hard.
     */
    public static int moonGazeChargeTicks() {
        switch (normalizedDifficulty()) {
            case "easy": return 70;
            case "hard": return 25;
            default: return 40;
        }
    }

    public static float smashSpeed() {
        switch (normalizedDifficulty()) {
            case "easy": return 0.65f;
            case "hard": return 1.45f;
            default: return 1.00f;
        }
    }

    // Easy disables building up.
    public static boolean allowMobBuild() {
        return mobsBuildUp && !isEasy();
    }

    // Easy disables block breaking. Normal and Hard keep it.
    public static boolean allowMobBreakBlocks() {
        return mobsBreakBlocks && !isEasy();
    }

    /**
     * Door breaking depends only on its toggle, while block breaking and building are also blocked
     * on easy.
     */
    public static boolean allowMobBreakDoors() {
        return mobsBreakDoors;
    }

    public static void save() {
        try {
            // A fresh SettingsData is filled from the statics, so the file always reflects the
            // in-memory values, comment line included.
            SettingsData d = new SettingsData();
            d.comment = "Use true for ON and false for OFF";
            // Writes the canonical word, so an abbreviation such as e is saved as easy.
            d.difficulty = normalizedDifficulty();
            d.bloodMoonMinInterval = bloodMoonMinInterval;
            d.bloodMoonMaxInterval = bloodMoonMaxInterval;
            d.spawnMultiplier = spawnMultiplier;
            d.bloodFogDistance = bloodFogDistance;
            d.fogRedness = fogRedness;
            d.extraMobHealthPercent = extraMobHealthPercent;
            d.minDay = minDay;
            d.mobBuffsEnabled = mobBuffsEnabled;
            d.preventSleep = preventSleep;
            d.ambienceEnabled = ambienceEnabled;
            d.redSkyEnabled = redSkyEnabled;
            d.dynamicLightEnabled = dynamicLightEnabled;
            d.flickeringLightEnabled = flickeringLightEnabled;
            d.showConfigButton = showConfigButton;
            d.mobsBreakDoors = mobsBreakDoors;
            d.mobsBreakBlocks = mobsBreakBlocks;
            d.mobsBuildUp = mobsBuildUp;
            // The statics are boxed here, so all five HUD keys are present in every saved file.
            d.overlayEnabled = overlayEnabled;
            d.camcorderHudEnabled = camcorderHudEnabled;
            d.heartbeatHudEnabled = heartbeatHudEnabled;
            d.cameraEffectsEnabled = cameraEffectsEnabled;
            d.fogEnabled = fogEnabled;

            File file = getSettingsFile();
            File parent = file.getParentFile();
            // Creates the config directory when it is missing, so FileWriter can open the file.
            if (parent != null) parent.mkdirs();

            try (Writer writer = new FileWriter(file)) {
                GSON.toJson(d, writer);
            }
        } catch (IOException e) {
            // Failures are only printed: the in-memory settings stay as they are, and callers are
            // not told.
            e.printStackTrace();
        }
    }

    public static void load() {
        try {
            File file = getSettingsFile();
            // On a first run, the current defaults are written to disk and kept in memory.
            if (!file.exists()) {
                save();
                return;
            }

            try (Reader reader = new FileReader(file)) {
                SettingsData d = GSON.fromJson(reader, SettingsData.class);
                // An empty file parses to null, which leaves every setting as it was.
                if (d == null) return;

                difficulty = d.difficulty;
                // Stored back in canonical form, so later saves and comparisons see easy, normal
                // or hard.
                difficulty = normalizedDifficulty();
                bloodMoonMinInterval = (int) clamp(d.bloodMoonMinInterval, 1f, 20f);
                bloodMoonMaxInterval = (int) clamp(d.bloodMoonMaxInterval, 1f, 30f);
                // Keeps the interval range non-empty. Example: min 25 and max 3 clamp to 20 and 3,
                // and then max is raised to 20.
                if (bloodMoonMaxInterval < bloodMoonMinInterval) {
                    bloodMoonMaxInterval = bloodMoonMinInterval;
                }

                spawnMultiplier = clamp(d.spawnMultiplier, 1f, 5f);
                bloodFogDistance = clamp(d.bloodFogDistance, 2f, 8f);
                fogRedness = clamp(d.fogRedness, 0.3f, 1f);
                // These int values pass through the float clamp and back; within these ranges the
                // round trip is exact.
                extraMobHealthPercent = (int) clamp(d.extraMobHealthPercent, 0f, 150f);
                minDay = (int) clamp(d.minDay, 0f, 20f);

                mobBuffsEnabled = d.mobBuffsEnabled;
                preventSleep = d.preventSleep;
                ambienceEnabled = d.ambienceEnabled;
                redSkyEnabled = d.redSkyEnabled;
                dynamicLightEnabled = d.dynamicLightEnabled;
                flickeringLightEnabled = d.flickeringLightEnabled;
                showConfigButton = d.showConfigButton;
                mobsBreakDoors = d.mobsBreakDoors;
                mobsBreakBlocks = d.mobsBreakBlocks;
                mobsBuildUp = d.mobsBuildUp;

                // Only overwritten when the key was present, so files lacking these keys keep the
                // current values.
                if (d.overlayEnabled != null) overlayEnabled = d.overlayEnabled;
                if (d.camcorderHudEnabled != null) camcorderHudEnabled = d.camcorderHudEnabled;
                if (d.heartbeatHudEnabled != null) heartbeatHudEnabled = d.heartbeatHudEnabled;
                if (d.cameraEffectsEnabled != null) cameraEffectsEnabled = d.cameraEffectsEnabled;
                if (d.fogEnabled != null) fogEnabled = d.fogEnabled;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every numeric field in load: below min returns min, above max returns max.
     */
    private static float clamp(float val, float min, float max) {
        return Math.max(min, Math.min(max, val));
    }
}

package com.brirovia.bbm;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/** Starts the stand-in game with the mod, as the start command does, in a test's folder. */
final class GameRunner {
    /** First blood moon of the flat world: day 5. */
    static final long BLOOD_MOON_DAY = 5 * 24000L;

    final Minecraft mc;
    final List<String> printed = new ArrayList<>();

    GameRunner(Path dir, long time, String settingsJson) throws IOException {
        // With null no file is written, so the mod starts from its current static values and
        // writes them out itself.
        if (settingsJson != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/bloodmoon.json"), settingsJson);
        }
        mc = Minecraft.start(dir, time, printed::add);
    }

    GameRunner ticks(int n) {
        for (int i = 0; i < n; i++) mc.runTick();
        return this;
    }
}

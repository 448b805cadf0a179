/*
 * Checks the client-side senses of the blood moon through GameRunner: the heart rate and stare
 * values held in BloodMoonClient's static fields, the ambience loops and title, the reset on
 * logout, fog and the hidden sky, and the danger and monster-proximity figures. start builds a
 * peaceful game with ambience on and frames off, after which each test moves the server clock or
 * the player's aim, ticks, and reads those fields directly. The fields persist across ticks, so
 * each assertion sees everything earlier steps left in them. leave logs out after each test while
 * a player is still present.
 */
package com.brirovia.bbm;

import static com.brirovia.bbm.BloodMoonClient.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BloodMoonSensesTest {
    @TempDir Path dir;
    GameRunner g;
    ServerLevel level;
    ServerPlayer p;

    /** A peaceful game without frames, ambience on, at a time of blood-moon day 5. */
    void start(long time) throws Exception {
        ModSettings.ambienceEnabled = true;
        g = new GameRunner(dir, GameRunner.BLOOD_MOON_DAY + time, null);
        g.mc.frames = false;
        level = g.mc.server.m_129783_();
        level.shared.difficulty = Difficulty.PEACEFUL;
        p = g.mc.f_91074_.serverPlayer;
    }

    @AfterEach
    void leave() { if (g.mc.f_91074_ != null) g.mc.logout(); }

    void lookAtMoon() {
        p.yRot = -90;
        // The pitch is computed from the level's current time, so tests call this again after time
        // has moved.
        p.xRot = (float) Math.toDegrees(Math.asin(Math.cos(level.m_46942_(1) * 2 * Math.PI)));
    }

    List<BloodMoonLoopSound> loops() {
        // A ClassCastException follows if anything other than a BloodMoonLoopSound is playing.
        return g.mc.m_91106_().playing().stream().map(BloodMoonLoopSound.class::cast).toList();
    }

    long titles() { return g.printed.stream().filter(s -> s.contains("BLOOD MOON")).count(); }

    @Test
    void heartRateAndStareFollowTheNightAndTheMoon() throws Exception {
        start(-10000); // night of day 4
        g.ticks(60);
        // An ordinary night on day 4 settles at 72 bpm.
        assertEquals(72, bpm);
        level.shared.dayTime = GameRunner.BLOOD_MOON_DAY + 12999;
        g.ticks(1);
        // The single tick that crosses 13000 throws bpm to at least 168 with a shock above 70.
        assertTrue(bpm >= 168 && bpmShock > 70);
        lookAtMoon();
        g.ticks(20);
        assertTrue(lookingAtMoon);
        assertEquals(2f, moonStare + danger, 1e-4);
        float phase = heartPhase, glitchBefore = glitch;
        g.mc.paused = true;
        g.ticks(5);
        assertEquals(phase, heartPhase);
        assertEquals(1f, moonStare, 1e-4);
        // While paused the heart phase freezes and the stare stays at 1, yet the glitch keeps
        // fading.
        assertTrue(glitch < glitchBefore);
        g.mc.paused = false;
        // After 450 ticks of staring bpm settles at 140, and 60 ticks looking down bring the stare
        // to 0 and bpm to 88.
        for (int i = 0; i < 3; i++) { lookAtMoon(); g.ticks(150); }
        assertEquals(140, bpm);
        p.xRot = 90;
        g.ticks(60);
        assertEquals(0f, moonStare);
        assertEquals(88, bpm);
    }

    @Test
    void ambienceLoopsTitleAndStareRumble() throws Exception {
        start(13000);
        g.ticks(40);
        assertEquals(0, titles());
        g.ticks(40);
        // The title appears between 40 and 80 ticks after the rise, printed once with its
        // subtitle.
        assertEquals(1, titles());
        assertTrue(g.printed.contains("[Subtitle] §8do not look at the moon"));
        assertEquals(4, loops().size());
        level.shared.dayTime += 900;
        // 900 ticks further into the fade, every loop plays above 0.02 volume.
        g.ticks(100);
        assertTrue(loops().stream().allMatch(l -> l.getVolume() > 0.02f));
        // The f_215762_ sound plays repeatedly, more than four times, alongside the loops.
        assertTrue(g.mc.m_91106_().played.stream().filter(s -> s.sound() == SoundEvents.f_215762_).count() > 4);

        ModSettings.ambienceEnabled = false;
        g.ticks(1);
        assertEquals(0, loops().size());
        lookAtMoon();
        g.ticks(5);
        // With ambience off, staring still starts one loop, of f_215766_, which stops once the
        // player looks down.
        assertEquals(SoundEvents.f_215766_, loops().get(0).getSound());
        p.xRot = 90;
        g.ticks(20);
        assertEquals(0, loops().size());

        ModSettings.ambienceEnabled = true;
        g.ticks(1);
        assertEquals(4, loops().size());
        // Turning ambience back on restores the four loops without printing the title again.
        assertEquals(1, titles());
        level.shared.dayTime = GameRunner.BLOOD_MOON_DAY + 22900;
        g.ticks(20);
        assertEquals(4, loops().size());
        // From 22900, 20 ticks keep all four loops; after 100 more the night has ended and all
        // stop.
        g.ticks(100);
        assertEquals(0, loops().size());
    }

    @Test
    void logoutResetsTheClientAndDropsTheSync() throws Exception {
        start(14000);
        lookAtMoon();
        g.ticks(30);
        assertTrue(moonStare > 0.9f);
        var clientLevel = g.mc.f_91073_;
        g.mc.logout();
        // After logout the heart values sum to 150 and every other sense value is zero.
        assertEquals(150f, bpm + displayBpm);
        assertEquals(0f, moonStare + danger + glitch + staticBurst + flash + beatPulse + bpmShock + heartPhase + monsterProximity);
        g.ticks(1);
        assertEquals(0, g.mc.m_91106_().playing().size());
        g.mc.f_91073_ = clientLevel; // a level that no server syncs
        // With a client level that no server syncs, BloodMoonClient still reports the moon active
        // at full intensity.
        assertTrue(isActive());
        assertEquals(1f, getIntensity());
    }

    @Test
    void fogIntensityAndHiddenSky() throws Exception {
        start(13500);
        g.ticks(1);
        // At 13500 the client fog matches the server's intensity of 0.5.
        assertEquals(0.5f, ClientFog.getIntensity(), 0.002f);
        assertFalse(ClientFog.shouldHideSky());
        for (int y : new int[]{57, 58}) {
            p.m_6034_(0.5, y, 0.5);
            g.ticks(1);
            // The sky is hidden at y 57 but not at y 58; clearing y 58 to 63 above column 0 shows
            // it again at y 57.
            assertEquals(y == 57, ClientFog.shouldHideSky());
        }
        for (int y = 58; y <= 63; y++) level.m_7471_(new BlockPos(0, y, 0), false);
        assertFalse(ClientFog.shouldHideSky());
    }

    @Test
    void dayHeartRateDangerAndProximityRules() throws Exception {
        start(-18000); // noon of day 4
        g.ticks(60);
        int min = 99, max = 0;
        for (int i = 0; i < 300; i++, min = Math.min(min, bpm), max = Math.max(max, bpm)) g.ticks(1);
        // By day bpm wanders between 70 and 80 and does change.
        assertTrue(min >= 70 && max <= 80 && min < max);
        p.m_21153_(4);
        g.ticks(1);
        // Low health in daylight still gives zero danger.
        assertEquals(0f, computeDanger(g.mc.f_91074_));

        level.shared.dayTime = GameRunner.BLOOD_MOON_DAY - 10000;
        lookAtMoon();
        g.ticks(20);
        // On the night before the blood moon, staring builds no stare and starts no loop.
        assertEquals(0f, moonStare);
        assertEquals(0, loops().size());
        level.shared.dayTime = GameRunner.BLOOD_MOON_DAY + 14000;
        p.xRot = 90;
        g.ticks(1);
        for (float[] c : new float[][]{{20, 0.25f}, {8, 0.675f}, {4, 0.75f}}) {
            p.m_21153_(c[0]);
            g.ticks(1);
            // Danger rises as health falls: 20 gives 0.25, 8 gives 0.675 and 4 gives 0.75.
            assertEquals(c[1], computeDanger(g.mc.f_91074_), 1e-4);
        }
        for (int z : new int[]{14, 30}) {
            Monster m = EntityType.f_20501_.m_20615_(level);
            m.m_6034_(0.5, 64, 0.5 + z);
            level.m_47205_(m);
        }
        // Zombies at 14 and 30 blocks give a proximity of 0.455 and lift the danger to 1.
        assertEquals(0.455f, computeMonsterProximity(g.mc.f_91074_), 1e-4);
        assertEquals(1f, computeDanger(g.mc.f_91074_));
    }
}

/*
 * Drives the ambience logic through night ticks under a roof and checks which sounds play and how
 * the fear level rises, is capped and falls with nearby block light. start builds the scene and
 * clears any flicker, night empties the played-sound list and holds time between 13000 and 22000
 * so darkness never ends, and light sets or clears a block at x 0, y 64 to change the block light
 * where the player is. The checks run in order, and each one builds on the fear left by the step
 * before it.
 */
package com.brirovia.bbm;

import static net.minecraft.sounds.SoundEvents.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DarknessAmbienceTest {
    @TempDir Path dir;
    GameRunner g;
    ServerLevel level;

    /** Night of day 0, under a roof at spawn; frames off, lights steady. */
    void start() throws Exception {
        // Flicker off keeps block light steady, so each dim or lit threshold below reads a fixed
        // level.
        ModSettings.flickeringLightEnabled = false;
        g = new GameRunner(dir, 13000, null);
        g.mc.frames = false;
        level = g.mc.server.m_129783_();
        level.m_46597_(new BlockPos(0, 66, 0), Blocks.f_50652_.m_49966_());
    }

    /** Ticks through an endless night; returns the sounds heard. */
    List<SoundEvent> night(int n) {
        var played = g.mc.m_91106_().played;
        played.clear();
        for (int i = 0; i < n; i++) {
            // Winding time back once it passes 22000 keeps every tick at night; without this, a
            // run of 19400 ticks would reach morning, and fear drops in the morning as the last
            // step shows.
            if (level.shared.dayTime > 22000) level.shared.dayTime = 13000;
            g.ticks(1);
        }
        // Only sounds played during this call are returned, because the list was cleared first.
        return played.stream().map(s -> s.sound()).toList();
    }

    void light(int z, boolean on) {
        level.m_46597_(new BlockPos(0, 64, z), (on ? Blocks.f_50141_ : Blocks.f_50016_).m_49966_());
    }

    @Test
    void fearBuildsInDarknessWithAQuietHeartbeat() throws Exception {
        start();
        assertTrue(night(200).contains(f_12008_));
        assertTrue(ScaryAmbience.isInDarkness());
        assertTrue(ScaryAmbience.getFearLevel() >= 0.6f - 1e-4);
    }

    @Test
    void dimLightCapsFearScaresWaitAndRareOnesNeedHighFear() throws Exception {
        start();
        light(8, true); // block light 7: dim
        // distinct collapses the repeats, so after 19400 dim ticks the only sound heard is still
        // f_12008_ and every scare sound has yet to play.
        assertEquals(List.of(f_12008_), night(19400).stream().distinct().toList(), "no scare yet");
        // In dim light fear stops at 0.6 instead of climbing further.
        assertEquals(0.6f, ScaryAmbience.getFearLevel(), 1e-4);
        var heard = night(4600);
        assertTrue(heard.stream().filter(s -> s != f_12008_).count() > 10);
        // While fear is held at 0.6, f_215769_ and f_215762_ never play, so these two need higher
        // fear.
        assertFalse(heard.contains(f_215769_) || heard.contains(f_215762_));

        light(8, false);
        assertTrue(night(8000).containsAll(List.of(f_215769_, f_215762_)));
        assertEquals(1f, ScaryAmbience.getFearLevel(), 1e-4);

        light(6, true); // block light 9: lit
        night(20);
        assertFalse(ScaryAmbience.isInDarkness());
        // After 20 lit ticks fear has dropped by 0.1, from 1 to 0.9.
        assertEquals(0.9f, ScaryAmbience.getFearLevel(), 1e-3);
        light(6, false);
        // 25000 is 1000 into the next day, which is past the night window, so fear eases by day:
        // 0.9 falls to 0.8 over 20 ticks.
        level.shared.dayTime = 25000;
        g.ticks(20);
        assertEquals(0.8f, ScaryAmbience.getFearLevel(), 1e-3);
    }
}

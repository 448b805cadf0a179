/*
 * Checks that placed light blocks near the player flicker. Their block light dips for short runs
 * at spaced intervals, only lights inside a fixed range and count take part, and each light
 * returns to full when the setting is turned off or the player logs out. Each check reads the
 * level's BLOCK light layer, either at the source or a few blocks away, tick by tick.
 */
package com.brirovia.bbm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test uses its own positions: the mod's flicker state is static. */
class PlacedLightFlickerTest {
    @TempDir Path dir;
    GameRunner game;
    ServerLevel level;
    static final Block T = Blocks.f_50081_;

    private void start() throws Exception {
        ModSettings.flickeringLightEnabled = true;
        game = new GameRunner(dir, 1000, null);
        level = game.mc.server.m_129783_();
    }

    private BlockPos place(int x, int y, int z, Block b) {
        BlockPos p = new BlockPos(x, y, z);
        level.m_46597_(p, b.m_49966_());
        return p;
    }

    private int light(BlockPos p) { return level.m_45517_(LightLayer.BLOCK, p); }

    private void tickUntilDim(BlockPos p) {
        // Waits until the source drops below 14, and fails after 200 ticks so that a light which
        // never flickers cannot hang the test.
        for (int i = 0; light(p) == 14; i++) {
            assertTrue(i < 200);
            game.ticks(1);
        }
    }

    @Test
    void torchLightDipsFor4To10TicksEvery60To120() throws Exception {
        start();
        BlockPos torch = place(3, 64, 0, T), near = new BlockPos(5, 64, 0);
        // Two blocks from a level-14 source the steady light is 12, so anything below 12 here
        // marks a dip.
        assertEquals(12, light(near));
        int dips = 0, run = 0, steady = -1; // steady: ticks since the last dip ended
        for (int i = 0; i < 340; i++) {
            game.ticks(1);
            int l = light(near);
            if (l < 12) {
                // Multiplier 0.45..0.95 of 14, less two blocks.
                assertTrue(l >= 4 && light(torch) == l + 2);
                // On the first tick of each dip after the first one, the steady gap must be
                // 59..121 ticks, which allows one tick of slack either side of 60..120.
                if (run++ == 0 && dips++ > 0) assertTrue(steady >= 59 && steady <= 121, "gap " + steady);
            } else {
                // A dip that has just ended must have lasted 4..10 ticks.
                if (run > 0) assertTrue(run >= 4 && run <= 10, "dip of " + run);
                // The first steady tick after a dip restarts the count at 1; before any dip the
                // count simply rises from -1.
                steady = run > 0 ? 1 : steady + 1;
                run = 0;
            }
        }
        // 340 ticks leave room for at least two dips, even with a gap of 120 ticks.
        assertTrue(dips >= 2);
    }

    @Test
    void onlyLightsWithin24And8UpOrDownAtMost64() throws Exception {
        start();
        // Scan order runs from x = -24 up, so these come first.
        Set<BlockPos> in = Set.of(place(-24, 64, 0, T), place(-23, 72, 0, T),
                place(-22, 64, 24, T), place(-21, 56, 0, T));
        // Each out position is one step past an in one: x -25, y 73, z 25 and y 55.
        Set<BlockPos> out = Set.of(place(-25, 64, 0, T), place(-23, 73, 0, T),
                place(-22, 64, 25, T), place(-21, 55, 0, T));
        List<BlockPos> all = new ArrayList<>(out);
        // 36 x 2 = 72 more lights at z -5 and z 5, with the 4 in-range ones, give 76 lights in
        // range, more than the cap of 64.
        for (int x = -18; x < 18; x++) for (int z = -5; z <= 5; z += 10) all.add(place(x, 64, z, T));
        Set<BlockPos> dimmed = new HashSet<>();
        for (int i = 0; i < 180; i++) {
            game.ticks(1);
            for (BlockPos p : all) if (light(p) < 14) dimmed.add(p);
            for (BlockPos p : in) if (light(p) < 14) dimmed.add(p);
        }
        assertTrue(dimmed.containsAll(in));
        for (BlockPos p : out) assertFalse(dimmed.contains(p));
        // Exactly 64 distinct lights ever dim, even though 76 in range were placed.
        assertEquals(64, dimmed.size());
    }

    @Test
    void roundingAndRestoreWhenTurnedOffOrLastPlayerLeaves() throws Exception {
        start();
        BlockPos torch = place(0, 64, -8, T);
        // Magma's 3 times up to 0.95 rounds back to 3; a flicker still shows at least one less.
        BlockPos magma = place(0, 64, 8, Blocks.f_50123_);
        int flickering = 0;
        for (int i = 0; i < 300; i++) {
            game.ticks(1);
            // The multiplier is read straight from PlacedLightFlicker to know the ticks when the
            // magma light should show its lowered level.
            boolean on = PlacedLightFlicker.getMultiplier(magma) < 1;
            if (on) flickering++;
            // max(2, ...) folds any lower reading into 2, so this expects 2 while flickering and
            // exactly 3 otherwise.
            assertEquals(on ? 2 : 3, Math.max(2, light(magma)));
        }
        assertTrue(flickering >= 4);
        tickUntilDim(torch);
        // Turning the setting off in the middle of a dip must restore full light within one tick.
        ModSettings.flickeringLightEnabled = false;
        game.ticks(1);
        assertEquals(14, light(torch));

        ModSettings.flickeringLightEnabled = true;
        tickUntilDim(torch);
        // Logging out restores full light at once, without another tick.
        game.mc.logout();
        assertEquals(14, light(torch));
    }
}

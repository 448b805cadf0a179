/*
 * Checks how monsters break blocks around a walled-in player during a blood moon. night starts at
 * NIGHT on peaceful, ring builds a two-high stone wall around spawn, door sets both halves of a
 * door and mob adds one monster. stages reads the progress messages recorded for one block: 0..9
 * are crack stages and -1 means the crack was removed. The index of -1 is therefore the number of
 * hits a block took before breaking; for 0..9 followed by -1 that index is 10.
 */
package com.brirovia.bbm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SiegeTest {
    /**
     * Day 5 starts at 120000, so 14000 more lands in the night of the blood moon.
     */
    static final long NIGHT = GameRunner.BLOOD_MOON_DAY + 14000;
    static final EntityType<Monster> ZOMBIE = EntityType.f_20501_;
    @TempDir Path dir;

    /** A full blood moon; peaceful so that no spawn wave walks in. */
    static GameRunner night(Path dir, String settings) throws IOException {
        GameRunner g = new GameRunner(dir, NIGHT, settings);
        g.mc.server.m_129783_().shared.difficulty = Difficulty.PEACEFUL;
        return g;
    }

    static BlockPos at(int x, int y, int z) { return new BlockPos(x, y, z); }

    static void set(Level l, int x, int y, int z, Block b) { l.m_7731_(at(x, y, z), b.m_49966_(), 3); }

    /** A two-high stone ring around the player at spawn (0.5, 64, 0.5). */
    static ServerLevel ring(GameRunner g) {
        ServerLevel l = g.mc.server.m_129783_();
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) for (int y = 64; y <= 65; y++)
            if (x != 0 || z != 0) set(l, x, y, z, Blocks.STONE);
        return l;
    }

    static void door(Level l, int x, int z, Block b) {
        set(l, x, 64, z, b);
        // The top half is placed separately with UPPER, so the door is complete in two blocks.
        l.m_7731_(at(x, 65, z), b.m_49966_().m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
    }

    static Monster mob(Level l, EntityType<? extends Monster> t, double x, double y, double z) {
        Monster m = t.m_20615_(l);
        m.m_7678_(x, y, z, 0, 0);
        l.m_47205_(m);
        return m;
    }

    /** The crack stages sent for a block, in order. */
    static List<Integer> stages(Level l, BlockPos p) {
        return l.shared.heard.stream().filter(h -> h.kind().equals("progress") && h.pos().equals(p))
                .map(Level.Heard::data).toList();
    }

    @Test
    void zombieBreaksClosedDoorAfterTenPasses() throws Exception {
        GameRunner g = night(dir, "{\"mobsBuildUp\":false}");
        ServerLevel l = ring(g);
        door(l, 1, 0, Blocks.OAK_DOOR);
        Monster z = mob(l, ZOMBIE, 2.5, 64, 0.5);
        g.ticks(30);
        // Ten stages and then -1 mean the door broke on the tenth hit.
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, -1), stages(l, at(1, 64, 0)));
        // There is a single drop, the lower door state; the upper half goes with it, as the air
        // check shows.
        assertEquals(List.of(Blocks.OAK_DOOR.m_49966_()), l.shared.drops);
        assertTrue(l.m_8055_(at(1, 65, 0)).m_60795_());
        assertTrue(l.shared.heard.stream().anyMatch(h -> h.what() == Blocks.OAK_DOOR.sound.m_56778_()));
        assertTrue(z.swings > 0);
        assertEquals(64.5, z.m_21563_().wantedY);
    }

    /** Passes to break: wooden door, iron door, glass, planks (zombies), corner glass (given mob). */
    private List<Integer> passes(String settings, int ticks, EntityType<? extends Monster> corner) throws IOException {
        GameRunner g = night(dir, "{" + settings + ",\"mobsBuildUp\":false}");
        ServerLevel l = ring(g);
        door(l, 1, 0, Blocks.OAK_DOOR);
        door(l, -1, 0, Blocks.f_50166_);
        set(l, 0, 65, 1, Blocks.f_50058_);
        set(l, 0, 65, -1, Blocks.OAK_PLANKS);
        set(l, -1, 65, -1, Blocks.f_50058_);
        // One zombie stands next to each target, at x 2.5, x -1.5, z 2.5 and z -1.5.
        for (double[] p : new double[][] {{2.5, .5}, {-1.5, .5}, {.5, 2.5}, {.5, -1.5}}) mob(l, ZOMBIE, p[0], 64, p[1]);
        // The corner mob stands diagonally outside the glass at (-1, 65, -1).
        mob(l, corner, -1.5, 64, -1.5);
        g.ticks(ticks);
        // In the result, -1 means the block never broke within the tick budget.
        return Stream.of(at(1, 64, 0), at(-1, 64, 0), at(0, 65, 1), at(0, 65, -1), at(-1, 65, -1))
                .map(p -> stages(l, p).indexOf(-1)).toList();
    }

    @Test
    void hitsPerMaterialAndDifficultyAndTheGates() throws Exception {
        // On normal: wooden door 10 hits, iron door 22, glass 3, planks 12 and corner glass 3.
        assertEquals(List.of(10, 22, 3, 12, 3), passes("\"difficulty\":\"normal\"", 50, ZOMBIE));
        // Hard lowers the doors to 7 and 16 hits; with f_20558_ at the corner, that glass never
        // breaks.
        assertEquals(List.of(7, 16, 3, 9, -1), passes("\"difficulty\":\"hard\"", 40, EntityType.f_20558_));
        // Easy still breaks doors, more slowly, but no weak blocks.
        assertEquals(List.of(16, 34, -1, -1, -1), passes("\"difficulty\":\"easy\"", 72, ZOMBIE));
        // With mobsBreakDoors off neither door cracks, but the glass and planks still break.
        assertEquals(List.of(-1, -1, 3, 12, -1), passes("\"mobsBreakDoors\":false", 30, EntityType.f_20566_));
    }

    @Test
    void mobStopsAfterEighteenBreaksUntilTheNightEndsAndClearsCracks() throws Exception {
        GameRunner g = night(dir, "{\"mobsBuildUp\":false}");
        ServerLevel l = ring(g);
        mob(l, ZOMBIE, 2.5, 64, 0.5);
        BlockPos glass = at(1, 65, 0);
        // The ring's glass spot is cleared and then refilled every tick, so the zombie always has
        // a new block to break.
        l.m_7471_(glass, false);
        Runnable refill = () -> { if (l.m_8055_(glass).m_60795_()) l.m_7731_(glass, Blocks.f_50058_.m_49966_(), 3); };
        for (int i = 0; i < 130; i++) { refill.run(); g.ticks(1); }
        assertEquals(18, l.shared.drops.size());
        // Each glass block took four progress messages, so 18 breaks give 72 messages and no more.
        assertEquals(18 * 4, stages(l, at(1, 65, 0)).size(), "no hits after the 18th break");
        // A new iron door and zombie leave a crack in place when the night ends.
        door(l, 0, -1, Blocks.f_50166_);
        mob(l, ZOMBIE, 0.5, 64, -1.5);
        g.ticks(10);
        // 23000 into the day ends the night; two ticks give the crack time to clear.
        l.shared.dayTime = GameRunner.BLOOD_MOON_DAY + 23000;
        g.ticks(2);
        List<Integer> iron = stages(l, at(0, 64, -1));
        assertTrue(iron.get(iron.size() - 2) > 0 && iron.get(iron.size() - 1) == -1, "the crack is cleared: " + iron);
        l.shared.dayTime = NIGHT;
        for (int i = 0; i < 10; i++) { refill.run(); g.ticks(1); }
        // Breaking starts again once a new night begins, giving a 19th drop.
        assertEquals(19, l.shared.drops.size());
        assertEquals(0, stages(l, at(0, 64, -1)).get(iron.size()), "the door's damage was reset");
    }

    @Test
    void onEasyAMobThatBrokeEighteenDoorsBreaksAgainOnTheNextBloodMoon() throws Exception {
        GameRunner g = night(dir, "{\"difficulty\":\"easy\"}");
        ServerLevel l = ring(g);
        door(l, 1, 0, Blocks.OAK_DOOR);
        mob(l, ZOMBIE, 2.5, 64, 0.5);
        // Rebuilding the door whenever it is gone lets the zombie reach 18 breaks within 640
        // ticks.
        for (int i = 0; i < 640; i++) { if (l.m_8055_(at(1, 64, 0)).m_60795_()) door(l, 1, 0, Blocks.OAK_DOOR); g.ticks(1); }
        assertEquals(18, l.shared.drops.size());
        l.shared.dayTime = GameRunner.BLOOD_MOON_DAY + 23000; // nothing is cracked as the night ends
        g.ticks(1);
        l.shared.dayTime = NIGHT;
        g.ticks(40);
        // On easy the next blood moon night lets breaking start again.
        assertEquals(19, l.shared.drops.size());
    }
}

/*
 * Checks how zombies build toward a player on a blood-moon night: pillaring up under a raised
 * player, bridging a trench, climbing a wall, building out of water and lava, and removing only
 * their own blocks. Worlds come from SiegeTest's helpers night, ring, mob, set and at. cobble
 * collects every position whose state matches Blocks.f_50652_, so each test compares the whole set
 * of those blocks in the world with exactly the ones expected. The last test drives a ChaseBuilder
 * by hand through tick and removePlacedBlocks.
 */
package com.brirovia.bbm;

import static com.brirovia.bbm.SiegeTest.ZOMBIE;
import static com.brirovia.bbm.SiegeTest.at;
import static com.brirovia.bbm.SiegeTest.mob;
import static com.brirovia.bbm.SiegeTest.night;
import static com.brirovia.bbm.SiegeTest.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChaseBuilderTest {
    @TempDir Path dir;

    static Set<BlockPos> cobble(Level l) {
        return l.shared.blocks.entrySet().stream().filter(e -> e.getValue().m_60713_(Blocks.f_50652_))
                .map(e -> e.getKey()).collect(java.util.stream.Collectors.toSet());
    }

    /**
     * Both ends are included; a y0 above y1 sets nothing.
     */
    static void column(Level l, int x, int z, int y0, int y1, Block b) { for (int y = y0; y <= y1; y++) set(l, x, y, z, b); }

    @Test
    void zombieUnderPlayerOnPillarBuildsUpToThem() throws Exception {
        GameRunner g = night(dir, "{}");
        ServerLevel l = g.mc.server.m_129783_();
        column(l, 0, 0, 64, 67, Blocks.STONE);
        g.mc.f_91074_.serverPlayer.m_6034_(0.5, 68, 0.5);
        Monster z = mob(l, ZOMBIE, 1.5, 64, 0.5);
        g.ticks(50);
        // With stone from y 64 to 67 and the player on top at 68, the zombie beside it stacks
        // blocks at x 1 from y 64 to 66 and climbs over the pillar.
        assertEquals(Set.of(at(1, 64, 0), at(1, 65, 0), at(1, 66, 0)), cobble(l));
        assertTrue(z.m_20186_() >= 68 && z.m_20185_() < 1, "" + z);
    }

    @Test
    void bridgesGapsClimbsTwoBlockWallsAndBuildsOutOfWaterAndLava() throws Exception {
        GameRunner g = night(dir, "{}");
        ServerLevel l = SiegeTest.ring(g);
        // A trench two blocks wide at x -4 and -3 runs from z -3 to 3, from y 59 to 63, between
        // the first zombie and the player.
        for (int z = -3; z <= 3; z++) for (int x = -4; x <= -3; x++) column(l, x, z, 59, 63, Blocks.f_50016_);
        mob(l, ZOMBIE, -5.5, 64, 0.5);
        mob(l, ZOMBIE, 2.5, 64, 0.5);
        // Pools wide enough that no two-block wall stands between the mob and the player.
        for (int x = -1; x <= 1; x++) for (int d = 5; d <= 7; d++) {
            column(l, x, d, 60, 63, Blocks.WATER);
            column(l, x, -d, 60, 63, Blocks.f_49991_);
        }
        mob(l, ZOMBIE, 0.5, 60, 6.5);
        mob(l, ZOMBIE, 0.5, 60, -5.5);
        g.ticks(4);
        // Within 4 ticks: two blocks bridge the trench at y 63, one block at x 2, y 64 lets the
        // second zombie climb, and each swimming zombie places one at its own feet at y 60.
        assertEquals(Set.of(at(-4, 63, 0), at(-3, 63, 0), at(2, 64, 0), at(0, 60, 6), at(0, 60, -6)), cobble(l));
    }

    @Test
    void dropsDownByRemovingOnlyItsOwnBlocksWhenThePlayerIsBelow() throws Exception {
        GameRunner g = night(dir, "{}");
        ServerLevel l = g.mc.server.m_129783_();
        ServerPlayer p = g.mc.f_91074_.serverPlayer;
        column(l, 5, 0, 58, 63, Blocks.f_50016_);
        set(l, 5, 57, 0, Blocks.f_50652_);
        p.m_6034_(5.5, 66, 0.5);
        Monster z = mob(l, ZOMBIE, 5.5, 58, 0.5);
        g.ticks(4);
        // The block at y 57 was set by the test; the zombie adds the one at y 58 while the player
        // is above.
        assertEquals(Set.of(at(5, 57, 0), at(5, 58, 0)), cobble(l));
        p.m_6034_(5.5, 54, 0.5);
        // With the player below, 160 ticks let the zombie take back only its own block at y 58 and
        // leave it standing at y 58.
        g.ticks(160);
        assertEquals(Set.of(at(5, 57, 0)), cobble(l), "cobblestone it did not place stays");
        assertEquals(58, z.m_20186_(), 0.01);
    }

    @Test
    void removePlacedBlocksRemovesOnlyItsBlocksStillThere() throws Exception {
        // mobsBuildUp is off in the settings JSON; the builder here is ticked by hand with the
        // player as target.
        GameRunner g = night(dir, "{\"mobsBuildUp\":false}");
        ServerLevel l = g.mc.server.m_129783_();
        ServerPlayer p = g.mc.f_91074_.serverPlayer;
        column(l, 0, 6, 60, 63, Blocks.WATER);
        ChaseBuilder b = new ChaseBuilder(mob(l, ZOMBIE, 0.5, 60, 6.5));
        // Each manual builder tick is followed by one game tick; 12 rounds place 3 blocks in the
        // water column.
        for (int i = 0; i < 12; i++) { b.tick(p); g.ticks(1); }
        assertEquals(3, cobble(l).size());
        set(l, 0, 61, 6, Blocks.STONE);
        set(l, 3, 64, 3, Blocks.f_50652_);
        // One of its blocks has been swapped for stone and a block it never placed sits at 3, 64,
        // 3; removing must spare both.
        b.removePlacedBlocks();
        assertEquals(Set.of(at(3, 64, 3)), cobble(l));
        assertEquals(Blocks.STONE, l.m_8055_(at(0, 61, 6)).m_60734_());
    }
}

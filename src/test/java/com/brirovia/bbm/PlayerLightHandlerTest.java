/*
 * Checks the held-item light: holding a light item places a LIGHT block one above the player's
 * feet, moves it as the player walks and clears the spot it left. The tests cover the off hand,
 * spots already filled, the setting switch, logout, moving to another dimension and flicker.
 * Positions are set by hand, and each change is followed by a single tick before its check, so the
 * light must follow within one tick.
 */
package com.brirovia.bbm;

import static net.minecraft.world.InteractionHand.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerLightHandlerTest {
    @TempDir Path dir;
    GameRunner game;
    ServerLevel level;
    ServerPlayer player;

    private void start(boolean flicker) throws Exception {
        // The flags are set before GameRunner starts, so the handler sees them from the first
        // tick.
        ModSettings.dynamicLightEnabled = true;
        ModSettings.flickeringLightEnabled = flicker;
        game = new GameRunner(dir, 1000, null);
        level = game.mc.server.m_129783_();
        player = game.mc.f_91074_.serverPlayer;
    }

    private void hold(net.minecraft.world.InteractionHand hand, Item item) { player.setItemInHand(hand, new ItemStack(item, 1)); }

    /** A LIGHT block's level, 0 for air, -1 for any other block. */
    private int lightLevel(int x, int y, int z) {
        BlockState s = level.m_8055_(new BlockPos(x, y, z));
        return s.m_60713_(Blocks.f_152480_) ? s.m_61143_(LightBlock.f_153657_) : s.m_60795_() ? 0 : -1;
    }

    @Test
    void lightFollowsPlayerWalkingWithTorchAndGoesWhenPutAway() throws Exception {
        start(false);
        hold(MAIN_HAND, Items.f_42000_);
        game.ticks(1);
        assertEquals(14, lightLevel(0, 65, 0));
        // Two blocks away the level reads 12, which shows that the placed block gives off real
        // block light.
        assertEquals(12, level.m_45517_(LightLayer.BLOCK, new BlockPos(0, 65, 2)));
        for (int x = 1; x <= 4; x++) {
            // Each step moves the player one block along x; the old spot must be air again after
            // one tick.
            player.m_6034_(x + 0.5, 64, 0.5);
            game.ticks(1);
            assertEquals(14, lightLevel(x, 65, 0));
            assertEquals(0, lightLevel(x - 1, 65, 0));
        }
        // A null item empties the hand, and one tick then removes the light.
        hold(MAIN_HAND, null);
        game.ticks(1);
        assertEquals(0, lightLevel(4, 65, 0));
    }

    @Test
    void offHandBlockedSpotsSettingAndLogout() throws Exception {
        start(false);
        hold(OFF_HAND, Items.f_220220_);
        // With the spot above the feet filled, the light moves one block higher, to y 66.
        level.m_46597_(new BlockPos(0, 65, 0), Blocks.f_50652_.m_49966_());
        game.ticks(1);
        assertEquals(-1, lightLevel(0, 65, 0));
        assertEquals(14, lightLevel(0, 66, 0));
        // All three spots taken: no light there.
        player.m_6034_(8.5, 64, 0.5);
        // The spots tried are y 65, 66 and 67 above feet at 64; y 68 is never used, as the air
        // found there shows.
        for (int y = 65; y <= 67; y++) level.m_46597_(new BlockPos(8, y, 0), Blocks.f_50652_.m_49966_());
        game.ticks(1);
        for (int y = 65; y <= 68; y++) assertEquals(y < 68 ? -1 : 0, lightLevel(8, y, 0));

        // Moving to y 70 puts the light at y 71, above the new feet.
        player.m_6034_(0.5, 70, 0.5);
        game.ticks(1);
        assertEquals(14, lightLevel(0, 71, 0));
        ModSettings.dynamicLightEnabled = false;
        game.ticks(1);
        // Turning the setting off removes the block on the next tick; turning it back on returns
        // it.
        assertEquals(0, lightLevel(0, 71, 0));
        ModSettings.dynamicLightEnabled = true;
        game.ticks(1);
        assertEquals(14, lightLevel(0, 71, 0));
        game.mc.logout();
        // logout removes the block at once, without a tick.
        assertEquals(0, lightLevel(0, 71, 0));
    }

    @Test
    void lightGoesFromTheOldDimensionWhenThePlayerChangesDimension() throws Exception {
        start(false);
        hold(MAIN_HAND, Items.f_42000_);
        game.ticks(1);
        ServerLevel nether = new ServerLevel(new Level.Shared(Level.NETHER));
        // The player is moved between the two entity lists by hand and its level is swapped, so
        // the handler sees the same player in a new level.
        level.shared.entities.remove(player); // through a portal, as the server moves the player
        player.setLevel(nether);
        nether.shared.entities.add(player);
        game.ticks(1);
        // One tick later the old dimension's block is gone, and the nether has a level-14 block at
        // the same coordinates.
        assertEquals(0, lightLevel(0, 65, 0));
        assertEquals(14, nether.m_8055_(new BlockPos(0, 65, 0)).m_61143_(LightBlock.f_153657_));
    }

    @Test
    void flickeringLightStaysBetweenEightAndFourteen() throws Exception {
        start(true);
        hold(MAIN_HAND, Items.f_42000_);
        boolean dimmer = false;
        for (int i = 0; i < 400; i++) {
            game.ticks(1);
            int l = lightLevel(0, 65, 0);
            // Over 400 ticks the flickering level stays within 8..14, and it must drop below 14 at
            // least once.
            assertTrue(l >= 8 && l <= 14);
            dimmer |= l < 14;
        }
        assertTrue(dimmer);
    }
}

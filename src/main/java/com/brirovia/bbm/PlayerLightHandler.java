/*
 * Gives each online player who holds an item from LIGHT_ITEMS a moving light by writing a light
 * block near them on every server tick. The light is cleared when they stop holding such an item,
 * when the setting is off, or when they log out. onServerTick picks a spot with findBestLightPos
 * and computes a level that may flicker. It then calls removeLight on the previous spot and
 * placeLight on the new one. Three static maps keyed by player UUID remember where, at what level
 * and in which level each light was written, so later ticks and onPlayerLogout can find and remove
 * it.
 */
package com.brirovia.bbm;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "examplemod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerLightHandler {

    /**
     * Membership here alone decides isLightItem; items are matched by identity through the set.
     */
    private static final Set<Item> LIGHT_ITEMS = new HashSet<>();
    /**
     * playerLightPositions, playerLightLevels and playerLightDimensions are put and removed
     * together, so a UUID found in one is found in all three; the removal paths depend on this to
     * get a non-null level for a stored position.
     */
    private static final Map<UUID, BlockPos> playerLightPositions = new HashMap<>();
    private static final Map<UUID, Integer> playerLightLevels = new HashMap<>();
    /**
     * The level each placed light is in, so a player who changes dimension has it cleared there.
     */
    private static final Map<UUID, ServerLevel> playerLightDimensions = new HashMap<>();
    /**
     * Shared by all players; it feeds both the flicker jitter and the random dips.
     */
    private static final Random RANDOM = new Random();

    static {
        LIGHT_ITEMS.add(Items.f_42000_); 
        LIGHT_ITEMS.add(Items.f_42053_); 
        LIGHT_ITEMS.add(Items.f_42778_); 
        LIGHT_ITEMS.add(Items.f_42779_); 
        LIGHT_ITEMS.add(Items.f_42054_); 
        LIGHT_ITEMS.add(Items.f_42783_); 
        LIGHT_ITEMS.add(Items.f_42251_); 
        LIGHT_ITEMS.add(Items.f_42055_); 
        LIGHT_ITEMS.add(Items.f_42781_); 
        LIGHT_ITEMS.add(Items.f_42782_); 
        LIGHT_ITEMS.add(Items.f_42448_); 
        LIGHT_ITEMS.add(Items.f_151079_); 
        LIGHT_ITEMS.add(Items.f_151056_); 
        LIGHT_ITEMS.add(Items.f_42001_); 
        LIGHT_ITEMS.add(Items.f_41978_); 
        LIGHT_ITEMS.add(Items.f_42754_); 
        LIGHT_ITEMS.add(Items.f_42258_); 
        LIGHT_ITEMS.add(Items.f_42065_); 
        LIGHT_ITEMS.add(Items.f_42364_); 
        LIGHT_ITEMS.add(Items.f_220220_); 
        LIGHT_ITEMS.add(Items.f_220222_); 
        LIGHT_ITEMS.add(Items.f_220221_); 
        LIGHT_ITEMS.add(Items.f_151086_); 

        LIGHT_ITEMS.add(Items.f_151065_); 
        LIGHT_ITEMS.add(Items.f_151066_); 
        LIGHT_ITEMS.add(Items.f_151067_); 
        LIGHT_ITEMS.add(Items.f_151068_); 
        LIGHT_ITEMS.add(Items.f_151069_); 
        LIGHT_ITEMS.add(Items.f_151070_); 
        LIGHT_ITEMS.add(Items.f_151071_); 
        LIGHT_ITEMS.add(Items.f_151072_); 
        LIGHT_ITEMS.add(Items.f_151073_); 
        LIGHT_ITEMS.add(Items.f_151074_); 
        LIGHT_ITEMS.add(Items.f_151075_); 
        LIGHT_ITEMS.add(Items.f_151076_); 
        LIGHT_ITEMS.add(Items.f_151077_); 
        LIGHT_ITEMS.add(Items.f_151078_); 
        LIGHT_ITEMS.add(Items.f_151080_); 
        LIGHT_ITEMS.add(Items.f_151081_); 
        LIGHT_ITEMS.add(Items.f_151082_); 
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Without this filter the body would run twice per tick, once for each phase.
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no current server there is nothing to update.
        if (server == null) return;

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            UUID uuid = player.m_20148_();
            ServerLevel level = player.m_284548_();

            // With the setting off, holdingLight is false, so the else branch removes any light a
            // player still has on the next tick.
            boolean featureEnabled = ModSettings.dynamicLightEnabled;
            
            ItemStack mainHand = player.m_21205_();
            ItemStack offHand = player.m_21206_();
            
            boolean holdingLight = featureEnabled && (isLightItem(mainHand) || isLightItem(offHand));

            // Start searching one block above the player's feet
            BlockPos exactPos = BlockPos.m_274561_(
                player.m_20182_().f_82479_,
                player.m_20182_().f_82480_ + 1.0,
                player.m_20182_().f_82481_
            );

            if (holdingLight) {
                // A null result leaves the previous light and all map entries untouched for this
                // tick.
                BlockPos bestPos = findBestLightPos(level, exactPos);
                
                if (bestPos != null) {
                    BlockPos oldPos = playerLightPositions.get(uuid);
                    // The default of 14 matches the unflickered level; it only matters when oldPos
                    // is null, and then the skip check fails anyway.
                    int oldLevel = playerLightLevels.getOrDefault(uuid, 14);
                    // Defaulting to the current level makes a player with no record compare as
                    // being in the same dimension.
                    ServerLevel oldDimension = playerLightDimensions.getOrDefault(uuid, level);
                    
                    int desiredLevel = 14;
                    if (ModSettings.flickeringLightEnabled) {
                         int t = player.f_19797_;
                         // The sum of three sines lies in -3..3 and the jitter in 0..1; a total
                         // above 2.2 dims to 12, above 1.2 to 13, otherwise it stays 14. At t=0
                         // every sine is 0, so the total is just the jitter, below 1, and the
                         // level stays 14.
                         double wave = Math.sin(t * 0.2) + Math.sin(t * 0.55) + Math.sin(t * 0.85);
                         double jitter = RANDOM.nextDouble();
                         
                         if (wave + jitter > 2.2) desiredLevel = 12;
                         else if (wave + jitter > 1.2) desiredLevel = 13;
                         
                         // Independently, on average one tick in 40 drops the level to 8, 9 or 10,
                         // overriding the wave result.
                         if (RANDOM.nextInt(40) == 0) desiredLevel = 8 + RANDOM.nextInt(3);
                    }

                    // Skipping when neither position, level nor dimension changed avoids rewriting
                    // the same block state every tick; the first placement always passes because
                    // oldPos is null.
                    if (oldPos != null && oldPos.equals(bestPos) && oldLevel == desiredLevel
                            && oldDimension == level) {
                        continue;
                    }

                    // Only a moved light, or one left in another dimension, is cleared here; a
                    // light staying put is overwritten in place by placeLight with the new level.
                    if (oldPos != null && (!oldPos.equals(bestPos) || oldDimension != level)) {
                        removeLight(oldDimension, oldPos);
                    }

                    placeLight(level, bestPos, desiredLevel);
                    // Recording position, level and dimension together is what the skip check and
                    // later removals read on the next tick.
                    playerLightPositions.put(uuid, bestPos);
                    playerLightLevels.put(uuid, desiredLevel);
                    playerLightDimensions.put(uuid, level);
                }
            } else {
                // Removing all map entries when not holding a light keeps the maps in step; a
                // player with no light costs nothing on later ticks.
                BlockPos oldPos = playerLightPositions.remove(uuid);
                playerLightLevels.remove(uuid);
                ServerLevel oldDimension = playerLightDimensions.remove(uuid);
                // oldDimension is non-null whenever oldPos is, since both were put together.
                if (oldPos != null) {
                    removeLight(oldDimension, oldPos);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only server players ever get entries, so other entity types are ignored.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            UUID uuid = serverPlayer.m_20148_();
            BlockPos oldPos = playerLightPositions.remove(uuid);
            playerLightLevels.remove(uuid);
            ServerLevel oldDimension = playerLightDimensions.remove(uuid);
            if (oldPos != null) {
                removeLight(oldDimension, oldPos);
            }
        }
    }

    private static boolean isLightItem(ItemStack stack) {
        // A stack for which m_41619_ is true is rejected before the lookup; otherwise its item is
        // checked against LIGHT_ITEMS.
        if (stack.m_41619_()) return false;
        return LIGHT_ITEMS.contains(stack.m_41720_());
    }

    private static BlockPos findBestLightPos(ServerLevel level, BlockPos playerPos) {
        // Candidates are tried in order starting at exactPos. The first whose state passes
        // m_60795_ or already holds the light block wins, so a player's own previous light counts
        // as free space.
        BlockPos[] candidates = {
            playerPos,
            playerPos.m_7494_(),
            playerPos.m_6630_(2)
        };

        for (BlockPos pos : candidates) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_() || isLightBlock(state)) {
                return pos;
            }
        }
        // Reached only when all three positions hold some other block.
        return null;
    }

    private static void placeLight(ServerLevel level, BlockPos pos, int lightLevel) {
        BlockState currentState = level.m_8055_(pos);
        // This recheck means a block that is neither empty nor a light block is never overwritten;
        // the level is set through the LightBlock.f_153657_ property.
        if (currentState.m_60795_() || isLightBlock(currentState)) {
            level.m_46597_(pos, Blocks.f_152480_.m_49966_()
                .m_61124_(LightBlock.f_153657_, lightLevel));
        }
    }

    private static void removeLight(ServerLevel level, BlockPos pos) {
        if (pos == null) return;
        BlockState state = level.m_8055_(pos);
        // Only a block that is still the light block is replaced, with the default state of
        // Blocks.f_50016_, so anything placed there since is left alone.
        if (isLightBlock(state)) {
            level.m_46597_(pos, Blocks.f_50016_.m_49966_());
        }
    }

    private static boolean isLightBlock(BlockState state) {
        // Compares the state's block, so a light block of any level matches.
        return state.m_60734_() == Blocks.f_152480_;
    }
}

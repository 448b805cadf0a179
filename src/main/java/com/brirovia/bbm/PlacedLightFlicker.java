/*
 * Runs a per-position light flicker on the server. At the end of each tick it rescans the area
 * around players every 40 ticks. It then steps each tracked position through a random wait of 60
 * to 120 ticks, followed by a dip of 4 to 10 ticks in its light multiplier. The multiplier lives
 * in FLICKER_MULT, keyed by the long from m_121878_(), and getMultiplier reads it; a position with
 * no entry gets 1.0. Whenever the multiplier moves noticeably, bumpLight asks the level's light
 * engine to recheck the area. All state is static, and it is wiped with a final relight when the
 * setting turns off or the last player logs out.
 */
package com.brirovia.bbm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Makes nearby placed light blocks (torch, lantern, etc.) flicker briefly on a loop.
 * Flicker is server tick driven; {@link #getMultiplier(BlockPos)} exposes the current light multiplier.
 */
@Mod.EventBusSubscriber(modid = "examplemod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlacedLightFlicker {

    /**
     * Only positions in the middle of a flicker have an entry, so no entry means full light; this
     * map is concurrent, unlike the other three.
     */
    private static final Map<Long, Float> FLICKER_MULT = new ConcurrentHashMap<>();
    /**
     * Game time at which each position's next flicker may begin.
     */
    private static final Map<Long, Long> NEXT_FLICKER_AT = new HashMap<>();
    private static final Map<Long, Integer> FLICKER_TICKS_LEFT = new HashMap<>();
    /**
     * Positions from the latest rescan; its keys also index the other three maps.
     */
    private static final Map<Long, BlockPos> TRACKED = new HashMap<>();

    private static final Random RANDOM = new Random();

    private static final int SCAN_RANGE = 24;
    private static final int SCAN_INTERVAL = 40;
    /**
     * This cap is shared by all players in one rescan, not applied per player.
     */
    private static final int MAX_TRACKED = 64;
    private static final int MIN_GAP_TICKS = 60;
    private static final int MAX_GAP_TICKS = 120;
    private static final int FLICKER_LEN_MIN = 4;
    private static final int FLICKER_LEN_MAX = 10;

    /**
     * Starts at 0, so the first enabled tick rescans at once.
     */
    private static int scanCooldown = 0;

    public static float getMultiplier(BlockPos pos) {
        // With the setting off, every position reports full light, even before clearAll runs on
        // the next tick.
        if (!ModSettings.flickeringLightEnabled) return 1.0f;
        Float m = FLICKER_MULT.get(pos.m_121878_());
        return m == null ? 1.0f : m;
    }

    public static boolean isActive() {
        return ModSettings.flickeringLightEnabled;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!ModSettings.flickeringLightEnabled) {
            // Turning the setting off relights and forgets all tracked positions, but only while
            // some multiplier is still held.
            if (!FLICKER_MULT.isEmpty()) clearAll();
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        if (--scanCooldown <= 0) {
            scanCooldown = SCAN_INTERVAL;
            // The rescan replaces TRACKED before the loop below walks it, so the loop always sees
            // the fresh set.
            rescan(server.m_6846_().m_11314_());
        }

        // All scheduling uses the time of the server's m_129783_ level, whatever level a position
        // is in.
        long gameTime = server.m_129783_().m_46467_();
        Iterator<Map.Entry<Long, BlockPos>> it = TRACKED.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, BlockPos> e = it.next();
            long key = e.getKey();
            BlockPos pos = e.getValue();
            ServerLevel level = findLevel(server, pos);
            if (level == null) {
                it.remove();
                clearPos(key, null);
                continue;
            }

            BlockState state = level.m_8055_(pos);
            // A light block that was broken or replaced leaves tracking at once and is relit
            // without its multiplier.
            if (!isLightSourceBlock(state)) {
                it.remove();
                restoreAndClear(level, pos, key);
                continue;
            }

            // A position seen for the first time is scheduled 60 to 120 ticks ahead. After that
            // the stored time is kept, because putIfAbsent ignores the gap computed here.
            long nextAt = NEXT_FLICKER_AT.getOrDefault(key, gameTime + randomGap());
            NEXT_FLICKER_AT.putIfAbsent(key, nextAt);

            int ticksLeft = FLICKER_TICKS_LEFT.getOrDefault(key, 0);

            if (ticksLeft > 0) {
                ticksLeft--;
                FLICKER_TICKS_LEFT.put(key, ticksLeft);
                // Flame / lantern flicker: dip + jitter
                // The wave runs from 0.55 to 0.90, and one tick in five it is cut by a quarter;
                // the clamp then keeps it within 0.45 to 0.95.
                float wave = 0.55f + 0.35f * (0.5f + 0.5f * (float) Math.sin(gameTime * 0.8 + (key & 0xF)));
                if (RANDOM.nextInt(5) == 0) wave *= 0.75f;
                float old = FLICKER_MULT.getOrDefault(key, 1.0f);
                FLICKER_MULT.put(key, clamp(wave, 0.45f, 0.95f));
                // Relights only when the value moves by more than 0.02, so near-equal ticks skip
                // the light engine.
                if (Math.abs(old - FLICKER_MULT.get(key)) > 0.02f) bumpLight(level, pos);

                // At the end the entry is removed, so getMultiplier returns 1.0 again, and the
                // next flicker is scheduled 60 to 120 ticks out.
                if (ticksLeft <= 0) {
                    FLICKER_MULT.remove(key);
                    bumpLight(level, pos);
                    NEXT_FLICKER_AT.put(key, gameTime + randomGap());
                }
                // While a flicker runs, the start check below is skipped, so NEXT_FLICKER_AT needs
                // no update until the flicker ends.
                continue;
            }

            if (gameTime >= nextAt) {
                // The length is 4..10 ticks inclusive. The first tick holds a random 0.70..0.90
                // value, and the wave takes over from the next tick.
                int len = FLICKER_LEN_MIN + RANDOM.nextInt(FLICKER_LEN_MAX - FLICKER_LEN_MIN + 1);
                FLICKER_TICKS_LEFT.put(key, len);
                FLICKER_MULT.put(key, 0.7f + RANDOM.nextFloat() * 0.2f);
                bumpLight(level, pos);
            }
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Tracked state is dropped once the last player leaves; the leaving player is still listed
        // while this event fires.
        if (server != null && server.m_6846_().m_11314_().size() <= 1) {
            clearAll();
        }
    }

    private static void rescan(Iterable<ServerPlayer> players) {
        Map<Long, BlockPos> found = new HashMap<>();
        for (ServerPlayer player : players) {
            ServerLevel level = player.m_284548_();
            BlockPos origin = player.m_20183_();
            int r = SCAN_RANGE;
            // The bounds stop scanning once 64 positions are found, so players earlier in the list
            // take priority. A full scan reads 49 × 17 × 49 = 40,817 blocks per player.
            for (int dx = -r; dx <= r && found.size() < MAX_TRACKED; dx++) {
                for (int dy = -8; dy <= 8 && found.size() < MAX_TRACKED; dy++) {
                    for (int dz = -r; dz <= r && found.size() < MAX_TRACKED; dz++) {
                        BlockPos p = origin.m_7918_(dx, dy, dz);
                        BlockState st = level.m_8055_(p);
                        if (isLightSourceBlock(st)) {
                            found.put(p.m_121878_(), p.m_7949_());
                        }
                    }
                }
            }
        }
        // Positions missing from the new scan lose their state and are relit before TRACKED is
        // replaced.
        for (Long key : TRACKED.keySet()) {
            if (!found.containsKey(key)) {
                BlockPos pos = TRACKED.get(key);
                ServerLevel level = findLevel(ServerLifecycleHooks.getCurrentServer(), pos);
                if (level != null) restoreAndClear(level, pos, key);
                else clearPos(key, null);
            }
        }
        TRACKED.clear();
        TRACKED.putAll(found);
    }

    private static boolean isLightSourceBlock(BlockState state) {
        Block b = state.m_60734_();
        // Because && binds tighter than ||, the final exclusion applies only to the m_60791_ test.
        // A listed block always counts; any other block counts when its default state gives 8 or
        // more there.
        return b == Blocks.f_50081_ || b == Blocks.f_50082_
                || b == Blocks.f_50139_ || b == Blocks.f_50140_
                || b == Blocks.f_50681_ || b == Blocks.f_50682_
                || b == Blocks.f_50683_ || b == Blocks.f_50684_
                || b == Blocks.f_50083_ || b == Blocks.f_50084_
                || b == Blocks.f_50144_ || b == Blocks.f_49991_
                || b == Blocks.f_50141_ || b == Blocks.f_50701_
                || b == Blocks.f_50386_ || b == Blocks.f_50489_
                || b == Blocks.f_50273_ || b == Blocks.f_50723_
                || b == Blocks.f_50450_ || b == Blocks.f_220859_
                || b == Blocks.f_220861_ || b == Blocks.f_220860_
                || b == Blocks.f_50174_ || b == Blocks.f_50123_
                || b.m_49966_().m_60791_() >= 8
                && b != Blocks.f_152480_;
    }

    private static void bumpLight(ServerLevel level, BlockPos pos) {
        LevelLightEngine engine = level.m_5518_();
        // Rechecks the position and six positions derived from it, so the change reaches
        // neighbouring light values.
        engine.m_7174_(pos);
        engine.m_7174_(pos.m_7494_());
        engine.m_7174_(pos.m_7495_());
        engine.m_7174_(pos.m_122012_());
        engine.m_7174_(pos.m_122019_());
        engine.m_7174_(pos.m_122029_());
        engine.m_7174_(pos.m_122024_());
    }

    private static void restoreAndClear(ServerLevel level, BlockPos pos, long key) {
        FLICKER_MULT.remove(key);
        FLICKER_TICKS_LEFT.remove(key);
        NEXT_FLICKER_AT.remove(key);
        if (level != null && pos != null) bumpLight(level, pos);
    }

    /**
     * The same removal as restoreAndClear without a relight; it is used where no level is at hand.
     */
    private static void clearPos(long key, ServerLevel level) {
        FLICKER_MULT.remove(key);
        FLICKER_TICKS_LEFT.remove(key);
        NEXT_FLICKER_AT.remove(key);
    }

    private static void clearAll() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            for (Map.Entry<Long, BlockPos> e : TRACKED.entrySet()) {
                ServerLevel level = findLevel(server, e.getValue());
                if (level != null) {
                    FLICKER_MULT.remove(e.getKey());
                    bumpLight(level, e.getValue());
                }
            }
        }
        // Then every map is emptied, including entries for which no level was found.
        FLICKER_MULT.clear();
        FLICKER_TICKS_LEFT.clear();
        NEXT_FLICKER_AT.clear();
        TRACKED.clear();
    }

    private static ServerLevel findLevel(MinecraftServer server, BlockPos pos) {
        if (server == null || pos == null) return null;
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            ServerLevel l = p.m_284548_();
            // Picks the first player's level for which m_46749_ holds and a light block stands
            // there, and otherwise falls back to the m_129783_ level; null comes back only when
            // server or pos is null.
            if (l.m_46749_(pos) && isLightSourceBlock(l.m_8055_(pos))) return l;
        }
        return server.m_129783_();
    }

    private static int randomGap() {
        // Inclusive 60..120, since nextInt(61) yields 0..60.
        return MIN_GAP_TICKS + RANDOM.nextInt(MAX_GAP_TICKS - MIN_GAP_TICKS + 1);
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}

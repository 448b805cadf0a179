/*
 * Drives a simulated game through GameRunner to check the server side of the blood moon: when it
 * rises, how its intensity is scheduled, what the client receives, the rising notice, monster
 * waves and buffs, refused beds, panic darkness and the damage from staring at the moon. Each test
 * calls start with a time offset from BLOOD_MOON_DAY, which fills the shared fields g, level and
 * player. Helpers then move the clock with at, add zombies with join and list nearby monsters with
 * monsters. Tests write ModSettings fields directly, so every later check within the same test
 * sees those values.
 */
package com.brirovia.bbm;

import static com.brirovia.bbm.GameRunner.BLOOD_MOON_DAY;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.LongStream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BloodMoonNightTest {
    /**
     * JUnit hands each test a fresh directory, and start builds the game in it.
     */
    @TempDir Path dir;
    GameRunner g;
    ServerLevel level;
    ServerPlayer player;

    /** A game on day 5 with default settings; its small world border keeps waves out until waves(). */
    void start(long time) throws Exception {
        g = new GameRunner(dir, BLOOD_MOON_DAY + time, "{}");
        level = g.mc.server.m_129783_();
        level.shared.border.size = 20;
        player = g.mc.f_91074_.serverPlayer;
    }

    /**
     * 6e7 is far wider than the 16 to 48 block ring that waves spawn on, so the border no longer
     * rules out any spawn point.
     */
    void waves() { level.shared.border.size = 6e7; }

    List<Monster> monsters() { return level.m_45976_(Monster.class, player.m_20191_().m_82400_(64)); }

    /** Any 80 blood-moon ticks hold one wave: what it added. */
    int wave() {
        int before = monsters().size();
        // 80 ticks is the wave period: the ring test sees 3 monsters, nothing new for the next 79
        // ticks, then 6 on the 80th.
        g.ticks(80);
        return monsters().size() - before;
    }

    /** n zombies join at the distance around the player. */
    Monster join(int n, double dist) {
        // Returns the last zombie placed, or null when n is 0.
        Monster m = null;
        for (int i = 0; i < n; i++) {
            m = EntityType.f_20501_.m_20615_(level);
            // Zombie i sits at angle i radians on a circle of radius dist around x 0.5, z 0.5, at
            // y 64; for n 1 and dist 10 that is 10.5, 64, 0.5.
            m.m_6034_(0.5 + dist * Math.cos(i), 64, 0.5 + dist * Math.sin(i));
            level.m_47205_(m);
        }
        return m;
    }

    List<Long> days() {
        // Samples days 0 to 12 at day-time 18000 and keeps the numbers of the days whose blood
        // moon is active; since at writes the level's clock, the level is left at day 12.
        return LongStream.range(0, 13).filter(d -> BloodMoon.isActive(at(d * 24000 + 18000))).boxed().toList();
    }

    ServerLevel at(long dayTime) {
        // Writes the clock without ticking; the next BloodMoon query or game tick reads the new
        // time.
        level.shared.dayTime = dayTime;
        return level;
    }

    @Test
    void bloodMoonRisesAtNightfallOfDayFive() throws Exception {
        start(12990);
        // 12990 plus 9 ticks is 12999, still inactive; the tenth tick reaches 13000, where the
        // moon rises.
        g.ticks(9);
        assertFalse(BloodMoon.isActive(level));
        g.ticks(1);
        assertTrue(BloodMoon.isActive(level));
    }

    @Test
    void scheduleFollowsSpawnAndSettingsAndIntensityTheNight() throws Exception {
        start(0);
        long[] t = {12999, 13500, 18000, 22999, 23000};
        // The values trace a 1000-tick fade-in from 13000 (0.5 at 13500), full intensity at 18000
        // and a fade-out that still gives 0.001 one tick before 23000 and 0 at 23000.
        float[] want = {0, 0.5f, 1, 0.001f, 0};
        for (int i = 0; i < t.length; i++) {
            assertEquals(want[i], BloodMoon.getIntensity(at(BLOOD_MOON_DAY + t[i])));
            assertEquals(want[i] > 0, BloodMoon.isActive(level));
        }
        // A nether level is never active, even at the blood moon day's midnight.
        ServerLevel nether = new ServerLevel(new Level.Shared(Level.NETHER));
        nether.shared.dayTime = BLOOD_MOON_DAY + 18000;
        assertFalse(BloodMoon.isActive(nether));
        List<Long> atOrigin = days();
        level.shared.spawn = new BlockPos(1000, 64, -300);
        // Moving the world spawn changes which days carry a blood moon.
        assertNotEquals(atOrigin, days());
        ModSettings.bloodMoonMinInterval = ModSettings.bloodMoonMaxInterval = 3;
        ModSettings.minDay = 5;
        // With both intervals at 3 and the first day at 5, days 6, 9 and 12 are the only ones in 0
        // to 12.
        assertEquals(List.of(6L, 9L, 12L), days());
    }

    @Test
    void clientShowsWhatTheServerSyncs() throws Exception {
        start(13457);
        g.mc.paused = true; // the client handles the login packet while the server stands still
        g.ticks(1);
        // Moving the server to day-time 0 shows that the 0.457 the client holds came from the
        // login sync at 13457, 457 ticks into the 1000-tick fade.
        at(0);
        assertEquals(0.457f, BloodMoonClient.getIntensity());
        g.mc.paused = false;
        // Through the fade-in the client holds the last value sent, resent at least every 20 ticks.
        at(BLOOD_MOON_DAY + 13000);
        float maxLag = 0;
        for (int i = 0; i < 100; i++) {
            g.ticks(1);
            maxLag = Math.max(maxLag, Math.abs(BloodMoon.getIntensity(level) - BloodMoonClient.getIntensity()));
        }
        // The server's intensity climbs 0.001 a tick while the client holds the last sent value,
        // so a gap of up to 20 ticks gives a lag of about 0.02, between the 0.01 and 0.025 bounds.
        assertTrue(maxLag > 0.01f && maxLag < 0.025f, "lag " + maxLag);
        at(BLOOD_MOON_DAY + 22990);
        // These 20 ticks pass 23000, so the client must reach 0 and report inactive.
        g.ticks(20);
        assertEquals(0f, BloodMoonClient.getIntensity());
        assertFalse(BloodMoonClient.isActive());
    }

    @Test
    void risingMessageOncePerPlayerEachBloodMoonAndNothingOnPeaceful() throws Exception {
        start(12990);
        g.ticks(30);
        assertEquals(List.of("§4§lThe Blood Moon is rising..."), g.mc.f_91065_.chat);
        assertEquals(2, player.notified.size());
        long d = 6;
        while (!BloodMoon.isActive(at(d++ * 24000 + 13000)));
        g.ticks(1);
        assertEquals(2, g.mc.f_91065_.chat.size());

        // Starting again replaces g, level and player with a new game at the same time.
        start(12990);
        waves();
        level.shared.difficulty = Difficulty.PEACEFUL;
        g.ticks(100);
        assertTrue(g.mc.f_91065_.chat.isEmpty() && player.notified.isEmpty() && monsters().isEmpty());
        // Peaceful suppresses the notice and the monsters, yet the client still learns that the
        // moon is up.
        assertTrue(BloodMoonClient.isActive(), "sync still runs");
    }

    @Test
    void wavesSpawnBuffedMonstersOnARingAroundThePlayer() throws Exception {
        start(13000);
        waves();
        // Waits up to 80 ticks for the first wave to arrive.
        for (int i = 0; i < 80 && monsters().isEmpty(); i++) g.ticks(1);
        assertEquals(3, monsters().size()); // 2.5 x 1 attempts, rounded
        for (Monster m : monsters()) {
            // Distance in the horizontal plane from x 0.5, z 0.5, the player's column.
            double r = Math.hypot(m.m_20185_() - 0.5, m.m_20189_() - 0.5);
            assertTrue(r > 16 && r < 48 && m.m_20186_() == 64 && m.spawnType == MobSpawnType.EVENT);
            assertEquals(m.type.maxHealth * 1.5f, m.m_21233_(), 1e-4f); // buffed once: +50% on normal
        }
        g.ticks(79);
        assertEquals(3, monsters().size());
        g.ticks(1);
        assertEquals(6, monsters().size());
    }

    @Test
    void wavesScaleWithDifficultyAndStopAtTheBorderAndTheCap() throws Exception {
        start(13000);
        ModSettings.difficulty = "hard";
        // Hard difficulty still spawns nothing while start's 20-block border stands.
        assertEquals(0, wave());
        waves();
        assertEquals(4, wave()); // 2.5 x 1.6
        ModSettings.difficulty = "easy";
        // When 25 or more monsters are already near, the count is zero or negative and join adds
        // none.
        join(25 - monsters().size(), 10); // the easy cap: 40 x 2.5/2 x 0.5
        assertEquals(0, wave());
    }

    @Test
    void monstersJoiningDuringABloodMoonAreBuffed() throws Exception {
        start(18000);
        Monster z = join(1, 10);
        assertEquals(0, z.effects.get(MobEffects.f_19596_).amplifier);
        assertEquals(5000, z.effects.get(MobEffects.f_19600_).duration);
        // Health 30 is the plain zombie's 20 raised by the normal-difficulty 50%.
        assertTrue(z.effects.containsKey(MobEffects.f_19607_) && z.m_21233_() == 30 && z.m_21223_() == 30);
        level.shared.entities.remove(z); // the same monster joins again, as when reloaded from disk
        level.m_47205_(z);
        // Joining again does not stack the health buff: it stays at 30.
        assertEquals(30f, z.m_21233_());
        ModSettings.mobBuffsEnabled = false;
        assertTrue(join(1, 10).effects.isEmpty());
        ModSettings.mobBuffsEnabled = true;
        // One day earlier there is no blood moon, so a new zombie gets no effects and keeps 20
        // health.
        level.shared.dayTime -= 24000;
        z = join(1, 10);
        assertTrue(z.effects.isEmpty() && z.m_21233_() == 20);
    }

    @Test
    void buffsFollowDifficultyAndLastAtLeast100Ticks() throws Exception {
        start(22950);
        ModSettings.difficulty = "hard";
        Monster z = join(1, 10);
        assertEquals(1, z.effects.get(MobEffects.f_19600_).amplifier);
        // At 22950 only 50 ticks of the night remain, yet the effect is given the 100-tick
        // minimum.
        assertEquals(100, z.effects.get(MobEffects.f_19596_).duration);
        assertEquals(35f, z.m_21233_()); // 20 x (1 + 50% x 1.5)
        ModSettings.difficulty = "easy";
        z = join(1, 10);
        assertEquals(List.of(MobEffects.f_19607_), List.copyOf(z.effects.keySet()));
        // 24 is 20 raised by 20%, a smaller buff than the 50% on normal.
        assertEquals(24f, z.m_21233_(), 1e-4f);
    }

    @Test
    void bedsRefuseDuringABloodMoon() throws Exception {
        start(12990);
        BlockPos bed = player.m_20183_();
        assertNull(player.startSleepInBed(bed));
        // 12990 plus 9 ticks is 12999, the last tick before the rise, so the player is still
        // asleep.
        g.ticks(9);
        assertTrue(player.sleeping);
        g.ticks(1); // the blood moon rises: the sleeping-time check is denied and the sleeper wakes
        assertFalse(player.sleeping);
        assertEquals(Player.BedSleepingProblem.NOT_POSSIBLE_NOW, player.startSleepInBed(bed));
        assertEquals("§cYou cannot rest during a Blood Moon.", g.mc.f_91065_.actionBar.getString());
        ModSettings.preventSleep = false;
        assertNull(player.startSleepInBed(bed));
        ModSettings.preventSleep = true;
        // A day earlier, with no blood moon, the bed works again.
        level.shared.dayTime -= 24000;
        assertNull(player.startSleepInBed(bed));
    }

    /** n zombies at the distance around the player for one tick: the darkness it got then, if any. */
    MobEffectInstance panic(int n, double dist) {
        // Clearing first makes the returned darkness come from this single tick.
        player.effects.clear();
        join(n, dist);
        g.ticks(1);
        monsters().forEach(Monster::m_146870_);
        return player.effects.get(MobEffects.f_216964_);
    }

    @Test
    void panickedPlayerIsDarkened() throws Exception {
        start(18000);
        MobEffectInstance e = panic(1, 5);
        assertEquals(40, e.duration);
        // The 40-tick darkness shows no particles and no icon.
        assertFalse(e.visible || e.showIcon);
    }

    @Test
    void panicNeedsLowHealthACloseOrHuntingEnemyOrACrowd() throws Exception {
        start(18000);
        assertNull(panic(0, 0));
        // On normal, one close zombie is enough, while 4 at 12 blocks are not and 5 are; hard
        // lowers the crowd to 3, easy lets 6 pass; health 7 panics alone and creative never does.
        assertNotNull(panic(1, 8)); // it targets the player within 10 blocks
        assertNull(panic(4, 12));
        assertNotNull(panic(5, 12));
        ModSettings.difficulty = "hard";
        assertNotNull(panic(3, 12));
        ModSettings.difficulty = "easy";
        assertNull(panic(6, 12));
        player.m_21153_(7);
        assertNotNull(panic(0, 0));
        player.gameMode = Player.GameMode.CREATIVE;
        assertNull(panic(7, 3));
    }

    /** Looks at the pitch (-90: straight up, at the midnight moon) for n ticks; the health then. */
    float look(float pitch, int n) {
        player.xRot = pitch;
        g.ticks(n);
        return player.m_21223_();
    }

    @Test
    void staringAtTheBloodMoonHurts() throws Exception {
        start(18000);
        // The first 39 ticks of staring only charge the gaze; the 40th lands a 4-damage hit, warns
        // and sets off the client's glitch and REC blink.
        assertEquals(20f, look(-90, 39));
        assertEquals(0, BloodMoonClient.recFlicker);
        player.notified.clear();
        assertEquals(16f, look(-90, 1));
        assertEquals(3, player.notified.size());
        assertEquals("§4§lDO NOT LOOK", g.mc.f_91065_.actionBar.getString());
        assertTrue(BloodMoonClient.recFlicker > 0 && BloodMoonClient.glitch > 0.9f);
    }

    @Test
    void gazeChargeResetsOnLookingAwayAndHitsWaitOutTheCooldown() throws Exception {
        start(18000);
        look(-90, 39);
        // A single tick looking away drops the charge, so the next hit again needs the full 40
        // ticks.
        look(0, 1);
        assertEquals(20f, look(-90, 39));
        assertEquals(16f, look(-90, 1));
        // After a hit, 45 more ticks of staring do nothing and the 46th hits again.
        assertEquals(16f, look(-90, 45));
        assertEquals(12f, look(-90, 1));
        // A stone block overhead stops every hit for 50 ticks of staring.
        level.m_46597_(new BlockPos(0, 80, 0), Blocks.STONE.m_49966_()); // no sky above the eyes
        assertEquals(12f, look(-90, 50));
        level.m_7471_(new BlockPos(0, 80, 0), false);
        player.gameMode = Player.GameMode.CREATIVE;
        player.notified.clear();
        // A creative player staring for 50 ticks gets no notification.
        look(-90, 50);
        assertTrue(player.notified.isEmpty());
    }

    @Test
    void aNewBloodMoonKeepsNoGazeCooldown() throws Exception {
        start(18000);
        assertEquals(16f, look(-90, 40));
        // Ending the night at 23000 and starting a new blood moon must clear the cooldown that
        // would otherwise block the next hit.
        look(0, 1); // looks away with the cooldown still running as the night ends
        at(BLOOD_MOON_DAY + 23000);
        g.ticks(1);
        at(BLOOD_MOON_DAY + 18000);
        assertEquals(16f, look(-90, ModSettings.moonGazeChargeTicks() - 1));
        assertEquals(12f, look(-90, 1));
    }
}

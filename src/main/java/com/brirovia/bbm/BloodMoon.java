/*
 * Static helpers that decide, from a level's tick counter and a per-level key from
 * m_220360_().m_121878_(), whether the current day is a scheduled blood moon, how strong it is
 * right now, and whether an entity points at the moon. isActive combines the schedule check with
 * the night window of ticks 13000 to 23000 in each 24000-tick day. getIntensity ramps up over the
 * first 1000 night ticks and down over the last 1000.
 */
package com.brirovia.bbm;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class BloodMoon {
    private BloodMoon() {}

    public static boolean isOverworld(Level level) {
        // A null level gives false instead of throwing.
        return level != null && level.m_46472_() == Level.f_46428_;
    }

    public static boolean isNight(Level level) {
        long t = level.m_46468_() % 24000L;
        return t >= 13000L && t < 23000L;
    }

    public static long getDay(Level level) {
        // floorDiv rounds toward negative infinity, so day 0 covers ticks 0 to 23999 and negative
        // times map to negative days.
        return Math.floorDiv(level.m_46468_(), 24000L);
    }

    public static boolean isBloodMoonNight(Level level) {
        if (!isOverworld(level)) return false;

        long day = getDay(level);
        if (day < ModSettings.minDay) return false;

        // The clamps keep minI at least 1 and maxI never below minI, so nextInt's bound stays
        // positive and every loop pass advances.
        int minI = Math.max(1, ModSettings.bloodMoonMinInterval);
        int maxI = Math.max(minI, ModSettings.bloodMoonMaxInterval);

        long worldKey = level.m_220360_().m_121878_();

        // The same key always seeds the same sequence, so the schedule can be recomputed on any
        // call. Gaps of minI..maxI days are summed from 0 until reaching or passing day. Example:
        // minI 5, maxI 8, gaps 6 then 7 give days 6 and 13; day 13 returns true, and day 10 stops
        // at 13 and returns false.
        Random rng = new Random(worldKey ^ 0xB100D000L);
        long next = 0L;

        while (next < day) {
            int gap = minI + rng.nextInt((maxI - minI) + 1);
            next += gap;
            // Scheduled days before minDay are skipped even when the sum lands on them.
            if (next >= ModSettings.minDay && next == day) {
                return true;
            }
        }

        return false;
    }

    public static boolean isActive(Level level) {
        return level != null && isBloodMoonNight(level) && isNight(level);
    }

    public static float getIntensity(Level level) {
        if (level == null || !isBloodMoonNight(level)) return 0.0F;

        long t = level.m_46468_() % 24000L;
        if (t < 13000L || t >= 23000L) return 0.0F;

        // Example: t 13500 gives 0.5, t 22500 gives 0.5, and any t from 14000 to 22000 gives 1.
        if (t < 14000L) return (t - 13000L) / 1000.0F;
        if (t > 22000L) return (23000L - t) / 1000.0F;
        return 1.0F;
    }

    public static int remainingNightTicks(Level level) {
        long t = level.m_46468_() % 24000L;
        if (t >= 23000L || t < 13000L) return 0;
        return (int) (23000L - t);
    }

    public static Vec3 getMoonDirection(Level level) {
        float angle = level.m_46942_(1.0F);
        double theta = angle * Math.PI * 2.0D;
        // At an m_46942_ value of 0 the vector is (0, -1, 0), and at 0.5 it is (0, 1, 0), so the
        // direction turns in the x-y plane.
        return new Vec3(Math.sin(theta), -Math.cos(theta), 0.0D).m_82541_();
    }

    public static boolean isPointingAtMoon(LivingEntity entity) {
        if (entity == null || entity.m_9236_() == null) return false;
        Level level = entity.m_9236_();
        Vec3 moon = getMoonDirection(level);
        // A y component below 0.08 returns false before the look vector is checked.
        if (moon.f_82480_ < 0.08D) return false;

        Vec3 look = entity.m_20252_(1.0F).m_82541_();
        if (look.m_82526_(moon) < 0.965D) return false;

        // The final test is m_45527_ at the block position of m_146892_.
        return level.m_45527_(BlockPos.m_274446_(entity.m_146892_()));
    }

    public static boolean isLookingAtMoon(LivingEntity entity) {
        return entity != null
                && isActive(entity.m_9236_())
                && isPointingAtMoon(entity);
    }
}

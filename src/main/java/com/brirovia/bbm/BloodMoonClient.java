/*
 * Client-side store of blood moon state read by the ambience and camera handlers. Activity and
 * intensity come from onSync values once any sync arrives; otherwise they are computed from the
 * client level through BloodMoon. tickHud advances stare, monster proximity and a simulated heart
 * rate each tick, while decayVisuals fades the effect values. onLogout returns every mutable field
 * to its starting value.
 */
package com.brirovia.bbm;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BloodMoonClient {
    private static final Random RANDOM = new Random();

    /**
     * Once set, hasSync stays true until logout, so local computation is bypassed even if no
     * further sync arrives.
     */
    private static boolean hasSync = false;
    private static boolean syncedActive = false;
    private static float syncedIntensity = 0.0F;
    /**
     * Holds the previous tick's activity, used to detect the first tick of a blood moon.
     */
    private static boolean wasBloodMoon = false;

    public static float danger = 0.0F;
    public static float beatPulse = 0.0F;
    public static int bpm = 75;
    /**
     * glitch, staticBurst and flash fall each tick in decayVisuals. glitch can exceed 1 when stare
     * scaling raises it by up to 1.8.
     */
    public static float glitch = 0.0F;
    public static float staticBurst = 0.0F;
    public static float flash = 0.0F;

    // estado compartilhado entre o "rumble" e o HUD
    public static float moonStare = 0.0F;
    public static boolean lookingAtMoon = false;
    public static float monsterProximity = 0.0F;

    public static float displayBpm = 75.0F;
    public static float bpmShock = 0.0F;
    public static float heartPhase = 0.0F;
    public static boolean beatNow = false;

    /**
     * The daytime heart-rate target is re-rolled between 70 and 80 after a random hold of 50 to
     * 139 ticks.
     */
    private static float dayBpmTarget = 75.0F;
    private static int dayBpmChangeTicks = 0;

    /**
     * These countdowns fall in decayVisuals; tapeStopTicks above 0 suppresses heartbeat sounds and
     * scares.
     */
    public static int tapeStopTicks = 0;
    public static int recFlicker = 0;

    /**
     * From now on isActive and getIntensity return these values instead of the local schedule.
     */
    public static void onSync(boolean active, float intensity) {
        hasSync = true;
        syncedActive = active;
        syncedIntensity = intensity;
    }

    public static boolean isActive() {
        if (hasSync) return syncedActive;

        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91073_ != null && BloodMoon.isActive(mc.f_91073_);
    }

    public static float getIntensity() {
        if (hasSync) return syncedIntensity;

        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91073_ == null ? 0.0F : BloodMoon.getIntensity(mc.f_91073_);
    }

    // ---------------------------------------------------------------------
    // monster proximity
    // ---------------------------------------------------------------------

    public static float computeMonsterProximity(Player player) {
        if (player == null || player.m_9236_() == null) return 0.0F;

        float nearest = 0.0F;
        float proximity = 0.0F;
        // The box grows by 28 on each side, so entities in its corners can lie farther than 28.
        // Their contribution comes out non-positive and is skipped.
        AABB box = player.m_20191_().m_82400_(28.0D);
        var list = player.m_9236_().m_6443_(
                LivingEntity.class,
                box,
                ent -> ent.m_6084_()
                        && ent instanceof Enemy
                        && ent != player
        );

        for (var e : list) {
            double dist = Math.sqrt(player.m_20280_(e));
            float contrib = (float) (1.0D - dist / 28.0D);
            if (contrib <= 0.0F) continue;

            // A mob whose m_5448_ is this player counts 40 percent more, capped at 1.
            if (e instanceof Mob mob && mob.m_5448_() == player) {
                contrib = Math.min(1.0F, contrib * 1.4F);
            }

            nearest = Math.max(nearest, contrib);
            proximity += contrib * 0.12F;
        }

        // Example: one enemy at distance 14 gives contrib 0.5, so 0.425 + 0.03 = 0.455. Many close
        // enemies push the sum up to the clamp at 1.
        return Mth.m_14036_(nearest * 0.85F + proximity * 0.50F, 0.0F, 1.0F);
    }

    public static float computeDanger(Player player) {
        float intensity = getIntensity();

        if (intensity <= 0.01F || player == null || player.m_9236_() == null) {
            return 0.0F;
        }

        // Math.max with 1 prevents a division by zero when m_21233_ is below 1.
        float healthFrac = Mth.m_14036_(
                player.m_21223_() / Math.max(1.0F, player.m_21233_()),
                0.0F,
                1.0F
        );

        float lowHealth = 1.0F - healthFrac;
        // At 8 or less the low-health term gains 0.25, and at 4 or less it is pinned to 1.
        if (player.m_21223_() <= 8.0F) lowHealth = Math.min(1.0F, lowHealth + 0.25F);
        if (player.m_21223_() <= 4.0F) lowHealth = 1.0F;

        float proximity = computeMonsterProximity(player);

        // The weights add up to 1.65, so the clamp matters. Example: intensity 1, half health, no
        // enemies and no stare give 0.25 + 0.25 = 0.5.
        return Mth.m_14036_(
                intensity * 0.25F
                        + lowHealth * 0.50F
                        + proximity * 0.55F
                        + moonStare * 0.35F,
                0.0F,
                1.0F
        );
    }

    // ---------------------------------------------------------------------
    // hud tick
    // ---------------------------------------------------------------------

    public static void tickHud(Minecraft mc) {
        LocalPlayer player = mc.f_91074_;
        ClientLevel level = mc.f_91073_;

        // beatNow is true only on the tick a beat occurs.
        beatNow = false;

        lookingAtMoon = isActive() && player != null && BloodMoon.isPointingAtMoon(player);

        if (lookingAtMoon) {
            // Stare rises by 0.05 per tick and falls by 0.07, so it reaches 1 after 20 ticks and
            // fades in about 15.
            moonStare = Math.min(1.0F, moonStare + 0.05F);
        } else {
            moonStare = Math.max(0.0F, moonStare - 0.07F);
        }

        monsterProximity = Mth.m_14179_(0.22F, monsterProximity, computeMonsterProximity(player));

        boolean night = level != null && BloodMoon.isNight(level);
        boolean blood = isActive();

        float target;

        // The blood moon target starts at 88 and is scaled up to 1.4 times by proximity; at
        // proximity 0.5 that is 105.6. It is then blended toward 150 by proximity, pulled toward
        // at least 140 by stare, and capped at 150.
        if (blood) {
            target = 88.0F;
            target *= (1.0F + 0.40F * monsterProximity);
            target = Mth.m_14179_(monsterProximity, target, 150.0F);

            if (moonStare > 0.01F) {
                target = Mth.m_14179_(moonStare, target, Math.max(target, 140.0F));
            }

            target = Math.min(150.0F, target);
        } else if (night) {
            target = 72.0F;
        } else {
            if (--dayBpmChangeTicks <= 0) {
                dayBpmTarget = 70.0F + RANDOM.nextFloat() * 10.0F;
                dayBpmChangeTicks = 50 + RANDOM.nextInt(90);
            }

            target = dayBpmTarget;
        }

        // On the first active tick the display jumps to 168, and an 80 shock shrinks by 1.3
        // percent per tick until it drops below 0.4 and is zeroed.
        if (blood && !wasBloodMoon) {
            bpmShock = 80.0F;
            displayBpm = 168.0F;
            beatPulse = 1.0F;
            beatNow = true;
        }

        wasBloodMoon = blood;

        bpmShock *= 0.987F;
        if (bpmShock < 0.4F) bpmShock = 0.0F;

        displayBpm = Mth.m_14179_(0.12F, displayBpm, target + bpmShock);
        bpm = Math.round(displayBpm);

        // The phase grows by beats per second divided by 20 each tick. At 75 bpm that is 0.0625,
        // one beat every 16 ticks.
        heartPhase += (displayBpm / 60.0F) / 20.0F;

        if (heartPhase >= 1.0F) {
            heartPhase -= 1.0F;
            // Beats are full strength during a blood moon or while staring, and 0.55 otherwise.
            beatPulse = (blood || lookingAtMoon) ? 1.0F : 0.55F;
            beatNow = true;
        }
    }

    public static void decayVisuals() {
        // At these rates beatPulse falls from 1 to 0 in 13 ticks and glitch from 1 in 23.
        beatPulse = Math.max(0.0F, beatPulse - 0.080F);
        glitch = Math.max(0.0F, glitch - 0.045F);
        staticBurst = Math.max(0.0F, staticBurst - 0.060F);
        flash = Math.max(0.0F, flash - 0.120F);

        if (tapeStopTicks > 0) tapeStopTicks--;
        if (recFlicker > 0) recFlicker--;
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing hasSync returns isActive and getIntensity to local computation for the next
        // world.
        hasSync = false;
        syncedActive = false;
        syncedIntensity = 0.0F;

        danger = 0.0F;
        beatPulse = 0.0F;
        bpm = 75;
        displayBpm = 75.0F;
        bpmShock = 0.0F;
        heartPhase = 0.0F;
        beatNow = false;

        dayBpmTarget = 75.0F;
        dayBpmChangeTicks = 0;

        glitch = 0.0F;
        staticBurst = 0.0F;
        flash = 0.0F;

        moonStare = 0.0F;
        lookingAtMoon = false;
        monsterProximity = 0.0F;

        wasBloodMoon = false;
        tapeStopTicks = 0;
        recFlicker = 0;
    }
}

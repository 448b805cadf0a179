/*
 * Client tick driver for blood moon audio and screen effects. On each END phase it fades and
 * advances the shared state in BloodMoonClient and keeps the stare rumble in step with moonStare.
 * While ambience is enabled and intensity exceeds 0.05, it keeps four looping sounds running and
 * announces each new blood moon day once with a title and a flash. It also fires heartbeat,
 * whisper, glitch and scare sounds on countdown timers. The countdowns are static and are not
 * reset on logout; loops are stopped and cleared whenever ambience is off or intensity falls.
 */
package com.brirovia.bbm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BloodMoonAmbience {
    /**
     * One generator is shared by every randomized timer and sound choice in this class.
     */
    private static final Random RANDOM = new Random();
    /**
     * Loop instances currently handed to the sound manager. stopLoops empties the list, and
     * ensureLoops drops entries whose m_7801_ is true.
     */
    private static final List<BloodMoonLoopSound> LOOPS = new ArrayList<>();

    private static BloodMoonLoopSound moonRumble;

    /**
     * Tick countdowns; these starting values only delay the first event after the class loads.
     */
    private static int nextScareDelay = 80;
    private static int nextWhisperDelay = 25;
    private static int nextGlitchDelay = 60;
    /**
     * -1 means no day has been announced yet. It is reset when intensity drops, so the next blood
     * moon is announced again.
     */
    private static long lastAnnouncedDay = -1L;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the body runs once per client tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // In this state only decay runs, so glitch, flash and pulse keep falling instead of
        // freezing.
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91104_()) {
            BloodMoonClient.decayVisuals();
            return;
        }

        // Decay runs before tickHud and before the code below raises values, so a value set this
        // tick is seen at full strength until the next tick's decay.
        BloodMoonClient.decayVisuals();
        BloodMoonClient.tickHud(mc);

        // moon rumble sempre roda enquanto está encarando a lua,
        // mesmo que ModSettings.ambienceEnabled esteja falso
        tickMoonRumble(mc);

        if (!ModSettings.ambienceEnabled) {
            stopLoops(mc);
            return;
        }

        float intensity = BloodMoonClient.getIntensity();
        LocalPlayer player = mc.f_91074_;

        // danger is smoothed toward computeDanger with factor 0.18 rather than jumping to it.
        BloodMoonClient.danger = Mth.m_14179_(
                0.18F,
                BloodMoonClient.danger,
                BloodMoonClient.computeDanger(player)
        );

        // Staring raises glitch, staticBurst and danger to stare-scaled floors, and max keeps
        // larger values set elsewhere. With stare 0.5, glitch is at least 0.9 and staticBurst at
        // least 0.6. This block runs before the intensity check, so it also acts at low intensity.
        if (BloodMoonClient.lookingAtMoon || BloodMoonClient.moonStare > 0.01F) {
            float stare = BloodMoonClient.moonStare;
            BloodMoonClient.glitch = Math.max(BloodMoonClient.glitch, stare * 1.8F);
            BloodMoonClient.staticBurst = Math.max(BloodMoonClient.staticBurst, stare * 1.2F);
            BloodMoonClient.danger = Math.max(BloodMoonClient.danger, stare);

            // Random chance per tick: 1 in 12 above stare 0.35, and 1 in 16 for the three-sound
            // burst above stare 0.70.
            if (stare > 0.35F && RANDOM.nextInt(12) == 0) {
                player.m_5496_(SoundEvents.f_11689_.m_203334_(), 1.0F, 0.10F);
            }

            if (stare > 0.70F && RANDOM.nextInt(16) == 0) {
                player.m_5496_(SoundEvents.f_11851_, 0.80F, 0.28F);
                player.m_5496_(SoundEvents.f_215771_, 0.45F, 0.45F);
                player.m_5496_(SoundEvents.f_11921_, 0.45F, 0.18F);
            }
        }

        // At low intensity the heartbeat, whisper, glitch and scare steps are skipped, so their
        // countdowns pause until the next blood moon.
        if (intensity <= 0.05F) {
            lastAnnouncedDay = -1L;
            stopLoops(mc);
            return;
        }

        ensureLoops(mc);

        long day = BloodMoon.getDay(mc.f_91073_);
        // Comparing with lastAnnouncedDay keeps later ticks of the same night from repeating the
        // announcement.
        if (day != lastAnnouncedDay && BloodMoonClient.isActive()) {
            lastAnnouncedDay = day;

            mc.f_91065_.m_168684_(10, 70, 40);
            mc.f_91065_.m_168714_(Component.m_237113_("§4§kA§r§4§l BLOOD MOON §kA"));
            mc.f_91065_.m_168711_(Component.m_237113_("§8do not look at the moon"));

            player.m_5496_(SoundEvents.f_11860_, 1.0F, 0.30F);
            player.m_5496_(SoundEvents.f_12288_, 0.65F, 0.20F);
            player.m_5496_(SoundEvents.f_11689_.m_203334_(), 1.0F, 0.30F);
            player.m_5496_(SoundEvents.f_215762_, 1.2F, 0.55F);
            player.m_5496_(SoundEvents.f_215762_, 0.9F, 0.90F);

            // These maxed values fade through decayVisuals; the 0.60 flash is gone after 5 ticks
            // at 0.12 per tick.
            BloodMoonClient.glitch = 1.0F;
            BloodMoonClient.staticBurst = 1.0F;
            BloodMoonClient.flash = 0.60F;
        }

        tickHeartbeat(player, intensity);
        tickWhispers(player, intensity);
        tickAnalogGlitch(mc, player, intensity);

        nextScareDelay--;
        // The scare waits while a tape stop runs. The countdown keeps falling below zero
        // meanwhile, so the scare fires on the first tick after tapeStopTicks reaches 0.
        if (nextScareDelay <= 0 && BloodMoonClient.tapeStopTicks <= 0) {
            playScare(player, intensity);

            int min = 60;
            int max = 220;
            // The next delay is 60 plus nextInt(160), giving 60 to 219 ticks. Math.max keeps the
            // bound positive if min and max are ever set equal.
            nextScareDelay = min + RANDOM.nextInt(Math.max(1, max - min));
        }
    }

    // ---------------------------------------------------------------------
    // moon rumble
    // ---------------------------------------------------------------------

    private static void tickMoonRumble(Minecraft mc) {
        // The rumble depends only on stare above 0.02 and BloodMoonClient.isActive, so it plays
        // even when ambience is disabled or intensity is low.
        float stare = BloodMoonClient.moonStare;

        if (stare <= 0.02F || !BloodMoonClient.isActive()) {
            // The instance is stopped only when m_7801_ is false, but the reference is always
            // dropped so a fresh one is created next time.
            if (moonRumble != null && !moonRumble.m_7801_()) {
                mc.m_91106_().m_120399_(moonRumble);
            }
            moonRumble = null;
            return;
        }

        // A new instance is made when none exists or the old one reports m_7801_, so at most one
        // rumble is held at a time.
        if (moonRumble == null || moonRumble.m_7801_()) {
            moonRumble = new BloodMoonLoopSound(
                    SoundEvents.f_215766_,
                    0.90F,
                    0.42F,
                    true
            );

            mc.m_91106_().m_120367_(moonRumble);
        }
    }

    // ---------------------------------------------------------------------
    // loops
    // ---------------------------------------------------------------------

    private static void ensureLoops(Minecraft mc) {
        // Loops are re-added only once every loop has ended; if some remain, the finished ones are
        // not replaced.
        pruneLoops();
        if (!LOOPS.isEmpty()) return;

        addLoop(mc, SoundEvents.f_12272_.m_203334_(), 0.55F, 0.55F);
        addLoop(mc, SoundEvents.f_12431_.m_203334_(), 0.35F, 0.70F);
        addLoop(mc, SoundEvents.f_12286_, 0.22F, 0.40F);
        addLoop(mc, SoundEvents.f_12113_.m_203334_(), 0.25F, 0.48F);
    }

    private static void addLoop(Minecraft mc, SoundEvent sound, float vol, float pitch) {
        // A null sound is skipped, which leaves fewer than four loops in the list.
        if (sound == null) return;

        BloodMoonLoopSound loop = new BloodMoonLoopSound(sound, vol, pitch);
        LOOPS.add(loop);
        mc.m_91106_().m_120367_(loop);
    }

    private static void pruneLoops() {
        Iterator<BloodMoonLoopSound> it = LOOPS.iterator();
        while (it.hasNext()) {
            if (it.next().m_7801_()) {
                it.remove();
            }
        }
    }

    private static void stopLoops(Minecraft mc) {
        // Only loops not reporting m_7801_ are stopped, but the list is cleared in every case.
        for (BloodMoonLoopSound loop : LOOPS) {
            if (!loop.m_7801_()) {
                mc.m_91106_().m_120399_(loop);
            }
        }
        LOOPS.clear();
    }

    // ---------------------------------------------------------------------
    // internal sounds
    // ---------------------------------------------------------------------

    private static void tickHeartbeat(LocalPlayer player, float intensity) {
        // This fires only on ticks where tickHud set beatNow, and never during a tape stop.
        // Example: intensity 1 with danger 0 gives 0.35 and 0.62; with danger 1 it gives 0.80 and
        // 0.78.
        if (!BloodMoonClient.beatNow) return;
        if (BloodMoonClient.tapeStopTicks > 0) return;

        float danger = BloodMoonClient.danger;
        float volume = (0.35F + danger * 0.45F) * intensity;
        float pitch = 0.62F + danger * 0.16F;

        player.m_5496_(SoundEvents.f_215762_, volume, pitch);
    }

    private static void tickWhispers(LocalPlayer player, float intensity) {
        // The pre-decrement fires the whisper on the tick the countdown reaches 0, then waits 20
        // to 79 ticks.
        if (--nextWhisperDelay > 0) return;
        nextWhisperDelay = 20 + RANDOM.nextInt(60);

        float vol = 0.65F * intensity;

        // Seven equally likely cases, each scaling the base 0.65 × intensity by its own factor.
        switch (RANDOM.nextInt(7)) {
            case 0 -> player.m_5496_(SoundEvents.f_12378_.m_203334_(), vol, 0.50F);
            case 1 -> player.m_5496_(SoundEvents.f_12484_.m_203334_(), vol * 0.95F, 0.45F);
            case 2 -> player.m_5496_(SoundEvents.f_12325_.m_203334_(), vol * 0.90F, 0.40F);
            case 3 -> player.m_5496_(SoundEvents.f_12219_.m_203334_(), vol * 0.80F, 0.45F);
            case 4 -> player.m_5496_(SoundEvents.f_11689_.m_203334_(), vol * 1.00F, 0.30F);
            case 5 -> player.m_5496_(SoundEvents.f_11899_, vol * 0.55F, 0.35F);
            default -> player.m_5496_(SoundEvents.f_144212_, vol * 0.70F, 0.35F);
        }
    }

    private static void tickAnalogGlitch(Minecraft mc, LocalPlayer player, float intensity) {
        if (--nextGlitchDelay > 0) return;
        // The next glitch comes after 50 to 149 ticks.
        nextGlitchDelay = 50 + RANDOM.nextInt(100);

        int kind = RANDOM.nextInt(100);

        // 60 percent chance of a partial glitch between 0.55 and 1.0 with intensity-scaled sounds.
        // Otherwise a tape stop of 12 to 19 ticks runs with full glitch and static, and its sound
        // levels ignore intensity.
        if (kind < 60) {
            BloodMoonClient.glitch = 0.55F + RANDOM.nextFloat() * 0.45F;
            BloodMoonClient.staticBurst = 0.45F;
            player.m_5496_(SoundEvents.f_12374_, 0.50F * intensity, 0.30F);
            player.m_5496_(SoundEvents.f_12286_, 0.60F * intensity, 0.25F);
        } else {
            BloodMoonClient.tapeStopTicks = 12 + RANDOM.nextInt(8);
            BloodMoonClient.glitch = 1.0F;
            BloodMoonClient.staticBurst = 1.0F;
            player.m_5496_(SoundEvents.f_12288_, 0.65F, 0.20F);
            player.m_5496_(SoundEvents.f_12513_, 0.25F, 0.30F);
        }
    }

    private static void playScare(LocalPlayer player, float fear) {
        // Ten equally likely sounds. fear is the current intensity, so volumes shrink near the
        // start and end of the night.
        switch (RANDOM.nextInt(10)) {
            case 0 -> player.m_5496_(SoundEvents.f_11689_.m_203334_(), 1.0F * fear, 0.30F);
            case 1 -> player.m_5496_(SoundEvents.f_12620_, 0.60F * fear, 0.35F);
            case 2 -> player.m_5496_(SoundEvents.f_11922_, 0.30F * fear, 0.20F);
            case 3 -> player.m_5496_(SoundEvents.f_11851_, 0.60F * fear, 0.30F);
            case 4 -> player.m_5496_(SoundEvents.f_215769_, 0.20F * fear, 0.20F);
            case 5 -> player.m_5496_(SoundEvents.f_12232_, 0.50F * fear, 0.35F);
            case 6 -> player.m_5496_(SoundEvents.f_12090_, 0.25F * fear, 0.15F);
            case 7 -> player.m_5496_(SoundEvents.f_215750_, 0.25F * fear, 0.35F);
            case 8 -> player.m_5496_(SoundEvents.f_215764_, 0.70F * fear, 0.45F);
            default -> player.m_5496_(SoundEvents.f_12484_.m_203334_(), 0.75F * fear, 0.40F);
        }
    }
}

package com.brirovia.bbm;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.LightLayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Ambient scary effects - subtle psychological horror when in darkness
@Mod.EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ScaryAmbience {

    private static final Random RANDOM = new Random();
    private static int tickCounter = 0;
    /**
     * Only the first scare waits this long; later delays come from the fear-based range below.
     */
    private static int nextScareDelay = 20000; // Initial delay in ticks
    private static float fearLevel = 0.0f; // Builds up in darkness
    private static int heartbeatCooldown = 0;
    private static boolean inDarkness = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        // Don't trigger while paused
        if (mc.m_91104_()) return;

        LocalPlayer player = mc.f_91074_;
        BlockPos pos = player.m_20183_();

        tickCounter++;

        // Check light level at player position
        int skyLight = mc.f_91073_.m_45517_(LightLayer.SKY, pos) - mc.f_91073_.m_7445_();
        int blockLight = mc.f_91073_.m_45517_(LightLayer.BLOCK, pos);
        // The brighter of sky and block light decides darkness, so a torch or open sky at day both
        // count as lit; sky light is lowered by how dark the sky is, so open sky at night does not.
        int combinedLight = Math.max(skyLight, blockLight);
        
        // Check if it's night time (13000-23000 ticks in Minecraft day)
        long dayTime = mc.f_91073_.m_46468_() % 24000L;
        boolean isNight = dayTime >= 13000L && dayTime <= 23000L;

        // Build fear level in darkness
        if (combinedLight <= 5 && isNight) {
            // Near total darkness at night - fear builds fast
            fearLevel = Math.min(1.0f, fearLevel + 0.003f);
            inDarkness = true;
        } else if (combinedLight <= 8 && isNight) {
            // Dark at night - moderate fear
            fearLevel = Math.min(0.6f, fearLevel + 0.002f);
            inDarkness = true;
        } else {
            // Lit or daytime - fear fades
            fearLevel = Math.max(0.0f, fearLevel - 0.005f);
            inDarkness = false;
        }

        // Only do scary stuff if fear level is building (player is in darkness long enough)
        if (fearLevel <= 0.05f) return;

        // Heartbeat sound when fear is high
        if (fearLevel > 0.5f && heartbeatCooldown <= 0) {
            // Quiet heartbeat, faster at higher fear
            player.m_5496_(SoundEvents.f_12008_, 0.25f * fearLevel, 0.25f);
            // Cooldown is set before the decrement below, so the gap is 10 or 20 ticks.
            heartbeatCooldown = fearLevel > 0.8f ? 10 : 20;
        }
        if (heartbeatCooldown > 0) heartbeatCooldown--;

        // Countdown to next scare
        nextScareDelay--;
        if (nextScareDelay <= 0) {
            playScare(mc, player);
            // Reset delay
            int minDelay = (int)(60 * (1.0f - fearLevel * 0.7f)); // Higher fear = closer scares
            int maxDelay = (int)(220 * (1.0f - fearLevel * 0.5f));
            // Math.max keeps nextInt's bound positive if the range ever collapses.
            nextScareDelay = minDelay + RANDOM.nextInt(Math.max(1, maxDelay - minDelay));
        }
    }
    private static void playScare(Minecraft mc, LocalPlayer player) {
        // Volume scales with fear
        float fear = fearLevel;

        // Picks one of ten cases evenly; gated cases play nothing when fear is too low, so low
        // fear yields fewer sounds.
        int scareType = RANDOM.nextInt(10);

        switch (scareType) {
            case 0 -> {
                // Always available
                player.m_5496_(SoundEvents.f_11689_.m_203334_(), 0.6f * fear, 0.4f + RANDOM.nextFloat() * 0.2f);
            }
            case 1 -> {
                player.m_5496_(SoundEvents.f_12090_, 0.2f * fear, 0.15f);
            }
            case 2 -> {
                // Needs moderate fear
                if (fear > 0.5f) {
                    player.m_5496_(SoundEvents.f_11851_, 0.35f * fear, 0.4f);
                }
            }
            case 3 -> {
                // Needs high fear
                if (fear > 0.6f) {
                    player.m_5496_(SoundEvents.f_215762_, 0.4f * fear, 0.7f);
                }
            }
            case 4 -> {
                player.m_5496_(SoundEvents.f_11922_, 0.15f * fear, 0.35f);
            }
            case 5 -> {
                player.m_5496_(SoundEvents.f_12325_.m_203334_(), 0.45f * fear, 0.6f);
            }
            case 6 -> {
                if (fear > 0.4f) {
                    player.m_5496_(SoundEvents.f_215750_, 0.1f * fear, 0.3f);
                }
            }
            case 7 -> {
                // Only at very high fear
                if (fear > 0.8f) {
                    player.m_5496_(SoundEvents.f_215769_, 0.12f * fear, 0.25f);
                }
            }
            case 8 -> {
                player.m_5496_(SoundEvents.f_12377_.m_203334_(), 0.25f * fear, 0.3f);
            }
            case 9 -> {
                if (fear > 0.3f) {
                    player.m_5496_(SoundEvents.f_12228_, 0.25f * fear, 0.4f);
                }
            }
        }
    }

    // Getter for external systems to check fear
    public static float getFearLevel() {
        return fearLevel;
    }

    public static boolean isInDarkness() {
        return inDarkness;
    }
}

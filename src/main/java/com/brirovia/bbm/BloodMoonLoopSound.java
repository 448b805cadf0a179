/*
 * A looping ambient sound whose volume and pitch follow the client Blood Moon state every tick,
 * starting silent and easing in. In rumble mode it tracks the moon stare; otherwise it tracks
 * intensity, danger and glitch. It stops itself once its condition lapses, and a stopped instance
 * does not resume.
 */
package com.brirovia.bbm;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public class BloodMoonLoopSound extends AbstractTickableSoundInstance {

    private final float baseVolume;
    private final float basePitch;
    private final boolean moonRumble;

    public BloodMoonLoopSound(SoundEvent sound, float baseVolume, float basePitch) {
        this(sound, baseVolume, basePitch, false);
    }

    public BloodMoonLoopSound(SoundEvent sound, float baseVolume, float basePitch, boolean moonRumble) {
        super(sound, SoundSource.AMBIENT, RandomSource.m_216327_());
        this.baseVolume = baseVolume;
        this.basePitch = basePitch;
        this.moonRumble = moonRumble;
        // Loops with no delay, relative to the listener and with no distance falloff, so it sounds
        // the same wherever the player stands.
        this.f_119578_ = true;
        this.f_119579_ = 0;
        // Volume starts at 0 and the tick eases it toward the target.
        this.f_119573_ = 0f;
        this.f_119574_ = basePitch;
        this.f_119582_ = true;
        this.f_119580_ = SoundInstance.Attenuation.NONE;
    }

    @Override
    public void m_7788_() {
        if (moonRumble) {
            float stare = BloodMoonClient.moonStare;
            if (stare <= 0.01f || !BloodMoonClient.isActive()) {
                this.m_119609_();
                return;
            }
            // Volume drops almost to nothing while a tape stop runs.
            float duck = BloodMoonClient.tapeStopTicks > 0 ? 0.08f : 1f;
            float target = baseVolume * (0.12f + stare * 0.88f) * duck;
            // Moves 10% of the way to the target each tick; e.g. base 1 and stare 1 give a target
            // of 1, which is approached over tens of ticks.
            this.f_119573_ = Mth.m_14179_(0.10f, this.f_119573_, target);
            this.f_119574_ = basePitch + stare * 0.10f;
            return;
        }

        float intensity = BloodMoonClient.getIntensity();
        if (intensity <= 0.01f || !ModSettings.ambienceEnabled) {
            this.m_119609_();
            return;
        }

        float danger = BloodMoonClient.danger;
        float duck = BloodMoonClient.tapeStopTicks > 0 ? 0.05f : 1f;
        // E.g. base 1, danger 1 and intensity 0.5 give 1.1 * 0.5 = 0.55.
        float target = baseVolume * (0.75f + danger * 0.35f) * intensity * duck;
        if (BloodMoonClient.glitch > 0.4f) {
            // A strong glitch scales the volume by 0.55 + glitch, i.e. 1.55 at full glitch.
            target *= 0.55f + BloodMoonClient.glitch;
        }
        this.f_119573_ = Mth.m_14179_(0.07f, this.f_119573_, target);
        this.f_119574_ = basePitch + danger * 0.04f - BloodMoonClient.glitch * 0.08f;
    }

    /**
     * Returning true lets the sound start while its volume is still 0.
     */
    @Override
    public boolean m_7784_() {
        return true;
    }
}

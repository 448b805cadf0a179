// Stand-in for Minecraft 1.20.1: a sound the manager ticks every client tick until it stops.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance implements SoundInstance {
    protected final SoundEvent sound;
    protected final SoundSource source;
    protected float f_119573_ = 1.0f;
    protected float f_119574_ = 1.0f;
    protected boolean f_119578_;
    protected int f_119579_;
    protected boolean f_119582_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    private boolean stopped;

    /**
     * The random argument is dropped in this stub, unlike Minecraft, whose sound instance keeps
     * it.
     */
    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
        this.source = source;
    }

    public abstract void m_7788_();
    public boolean m_7784_() { return false; }
    public boolean m_7801_() { return stopped; }
    protected final void m_119609_() { stopped = true; }

    @Override public SoundEvent getSound() { return sound; }
    @Override public float getVolume() { return f_119573_; }
    @Override public float getPitch() { return f_119574_; }
    public boolean isLooping() { return f_119578_; }
}

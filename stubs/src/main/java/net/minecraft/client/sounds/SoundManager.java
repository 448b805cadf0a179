// Stand-in for Minecraft 1.20.1: the sound manager. It keeps the sounds playing, ticks the
// tickable ones every client tick, drops the stopped ones, and records every sound played (with
// its volume and pitch) so a test or the start can read what was heard.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;

public class SoundManager {
    public record Played(SoundEvent sound, float volume, float pitch) {}

    public final List<Played> played = new ArrayList<>();
    private final List<SoundInstance> playing = new ArrayList<>();

    public void m_120367_(SoundInstance s) {
        playing.add(s);
        // Records each sound at its starting volume and pitch, a log the game's manager does not
        // keep.
        played.add(new Played(s.getSound(), s.getVolume(), s.getPitch()));
    }

    public void m_120399_(SoundInstance s) { playing.remove(s); }

    /** A one-off sound at the listener, as LocalPlayer.playSound plays it. */
    public void playLocal(SoundEvent sound, float volume, float pitch) { played.add(new Played(sound, volume, pitch)); }

    public List<SoundInstance> playing() { return List.copyOf(playing); }

    public void tick() {
        for (SoundInstance s : List.copyOf(playing)) {
            if (s instanceof AbstractTickableSoundInstance t && !t.m_7801_()) t.m_7788_();
        }
        playing.removeIf(s -> s instanceof AbstractTickableSoundInstance t && t.m_7801_());
    }
}

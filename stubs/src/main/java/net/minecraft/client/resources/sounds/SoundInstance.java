// Stand-in for Minecraft 1.20.1: a sound to be played by the sound manager.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public interface SoundInstance {
    enum Attenuation { NONE, LINEAR }

    SoundEvent getSound();
    float getVolume();
    float getPitch();
}

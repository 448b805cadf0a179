// Stand-in for Minecraft 1.20.1: a player on the server. What it is sent (messages, sounds,
// packets) goes to the client connected as it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** The client playing as this player. */
    public Minecraft connection;
    public final List<Level.Heard> notified = new ArrayList<>();

    public ServerPlayer(ServerLevel level) { super(level); }

    public ServerLevel m_284548_() { return (ServerLevel) level; }

    @Override public void m_5661_(Component message, boolean actionBar) {
        if (connection != null) connection.f_91065_.receive(message, actionBar);
    }

    /**
     * Only records the sound in notified; the game sends it to the player's client.
     */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        notified.add(new Level.Heard("sound", m_20183_(), sound, volume, pitch, 0));
    }
}

// Stand-in for Minecraft 1.20.1: the client's player. Each client tick it follows the integrated
// server's player (position, look, health, game mode, hands); its sounds go to the sound manager.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final Minecraft mc;
    public final ServerPlayer serverPlayer;

    public LocalPlayer(Minecraft mc, ClientLevel level, ServerPlayer serverPlayer) {
        super(level);
        this.mc = mc;
        this.serverPlayer = serverPlayer;
        setUUID(serverPlayer.m_20148_());
        follow();
    }

    /**
     * The server player's state is copied directly on each client tick here, unlike Minecraft,
     * where the client player receives these values through network packets.
     */
    public void follow() {
        ServerPlayer s = serverPlayer;
        m_7678_(s.m_20185_(), s.m_20186_(), s.m_20189_(), s.yRot, s.xRot);
        m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22100_(s.m_21233_());
        m_21153_(s.m_21223_());
        gameMode = s.gameMode;
        setItemInHand(InteractionHand.MAIN_HAND, s.m_21205_());
        setItemInHand(InteractionHand.OFF_HAND, s.m_21206_());
        f_19797_ = s.f_19797_;
    }

    @Override public void m_5496_(SoundEvent sound, float volume, float pitch) { mc.m_91106_().playLocal(sound, volume, pitch); }

    @Override public void m_5661_(Component message, boolean actionBar) { mc.f_91065_.receive(message, actionBar); }
}

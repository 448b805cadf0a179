// Stand-in for Minecraft 1.20.1: the integrated server of a singleplayer game, with one flat
// overworld. Logging a player in and out posts Forge's events, as the game does.
package net.minecraft.server;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(new Level.Shared(Level.f_46428_));
    private final PlayerList players = new PlayerList();

    public MinecraftServer(long dayTime) {
        overworld.shared.dayTime = dayTime;
        ServerLifecycleHooks.currentServer = this;
    }

    public ServerLevel m_129783_() { return overworld; }
    public PlayerList m_6846_() { return players; }

    /** Connects a client: a new survival player at the world spawn, then PlayerLoggedInEvent. */
    public ServerPlayer login(Minecraft client) {
        NetworkRegistry.checkVersions();
        ServerPlayer p = new ServerPlayer(overworld);
        var spawn = overworld.m_220360_();
        p.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0, 0);
        p.connection = client;
        overworld.shared.entities.add(p);
        players.m_11314_().add(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    /** PlayerLoggedOutEvent first, while the player is still listed and in the level, as Forge does. */
    public void logout(ServerPlayer p) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        players.m_11314_().remove(p);
        p.m_146870_();
    }

    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}

// Stand-in for Minecraft 1.20.1: a player, with a game mode and a bed to try.
package net.minecraft.world.entity.player;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class Player extends LivingEntity {
    public enum BedSleepingProblem { NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW, TOO_FAR_AWAY, OBSTRUCTED, OTHER_PROBLEM, NOT_SAFE }
    /**
     * Has no ADVENTURE mode, unlike Minecraft.
     */
    public enum GameMode { SURVIVAL, CREATIVE, SPECTATOR }

    public GameMode gameMode = GameMode.SURVIVAL;
    public boolean sleeping;

    protected Player(Level level) { super(EntityType.PLAYER, level); }

    public boolean m_5833_() { return gameMode == GameMode.SPECTATOR; }
    public boolean m_7500_() { return gameMode == GameMode.CREATIVE; }

    public abstract void m_5661_(Component message, boolean actionBar);

    /**
     * Only survival players take damage here; Minecraft also hurts adventure players, and creative
     * ones in the void.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        return gameMode == GameMode.SURVIVAL && super.m_6469_(source, amount);
    }

    /**
     * Using a bed, as Forge does it: PlayerSleepInBedEvent may refuse; then SleepingTimeCheckEvent
     * decides whether it is time to sleep (by default: night, 12542 to 23459). Null means asleep.
     */
    public BedSleepingProblem startSleepInBed(BlockPos bed) {
        PlayerSleepInBedEvent event = new PlayerSleepInBedEvent(this, Optional.of(bed));
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResultStatus() != null) return event.getResultStatus();
        if (!timeToSleep(bed)) return BedSleepingProblem.NOT_POSSIBLE_NOW;
        sleeping = true;
        return null;
    }

    private boolean timeToSleep(BlockPos bed) {
        SleepingTimeCheckEvent check = new SleepingTimeCheckEvent(this, Optional.of(bed));
        MinecraftForge.EVENT_BUS.post(check);
        long t = level.m_46468_() % 24000L;
        return check.getResult() == Event.Result.ALLOW
                || check.getResult() == Event.Result.DEFAULT && t >= 12542 && t < 23460;
    }

    /** A sleeper wakes once it is no longer time to sleep, as Forge asks each tick. */
    @Override public void tick() {
        super.tick();
        if (sleeping && !timeToSleep(m_20183_())) sleeping = false;
    }
}

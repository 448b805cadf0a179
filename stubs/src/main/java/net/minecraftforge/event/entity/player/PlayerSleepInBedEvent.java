// Stand-in for Forge 47: a player tries a bed; a result refuses it with that problem.
package net.minecraftforge.event.entity.player;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class PlayerSleepInBedEvent extends PlayerEvent {
    private Player.BedSleepingProblem result;

    /**
     * The position is dropped here, unlike Forge's event, which keeps it.
     */
    public PlayerSleepInBedEvent(Player player, Optional<BlockPos> pos) { super(player); }

    public Player.BedSleepingProblem getResultStatus() { return result; }
    public void setResult(Player.BedSleepingProblem result) { this.result = result; }
}

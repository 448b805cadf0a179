// Stand-in for Forge 47: asks whether it is time to sleep; DENY and ALLOW override the clock.
package net.minecraftforge.event.entity.player;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class SleepingTimeCheckEvent extends PlayerEvent {
    /**
     * The position is dropped here, unlike Forge's event, which keeps it.
     */
    public SleepingTimeCheckEvent(Player player, Optional<BlockPos> pos) { super(player); }
}

// Stand-in for Minecraft 1.20.1: the server's level. Each tick it advances time and ticks its
// entities, dropping the removed ones.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public ServerLevel(Shared shared) { super(shared, false); }

    @Override public List<ServerPlayer> m_6907_() {
        return m_6443_(ServerPlayer.class, new AABB(-3e7, -3e7, -3e7, 3e7, 3e7, 3e7), p -> true);
    }

    public void tick() {
        // Day time always advances here; the game stops it when the daylight cycle rule is off.
        shared.dayTime++;
        shared.gameTime++;
        for (Entity e : new ArrayList<>(shared.entities)) if (!e.isRemoved()) e.tick();
        shared.entities.removeIf(Entity::isRemoved);
    }
}

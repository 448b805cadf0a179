// Stand-in for Minecraft 1.20.1: a server-side level, as finalizeSpawn receives it.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelReader {
}

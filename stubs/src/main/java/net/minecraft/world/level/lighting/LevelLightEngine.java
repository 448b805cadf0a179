// Stand-in for Minecraft 1.20.1: the level's light engine; block light comes from its
// BlockLightEngine, which the mod's mixin dims.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;

public class LevelLightEngine {
    public final BlockLightEngine blockEngine;

    public LevelLightEngine(BlockLightEngine blockEngine) { this.blockEngine = blockEngine; }

    /** Marks a position for recomputing: its emission is read again on the next light query. */
    public void m_7174_(BlockPos pos) { blockEngine.checkBlock(pos); }
}

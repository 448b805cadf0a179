// Stand-in for Minecraft 1.20.1: block light. Each emitting block's emission is read through
// getEmission (the mixin's injection point) and kept until the position is checked again; the
// light at a position is the strongest emission less the distance to it, floored at 0.
package net.minecraft.world.level.lighting;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.spongepowered.asm.mixin.Mixins;

public class BlockLightEngine {
    private final Level level;
    /** Emitting positions, with their emission as last computed (null: to be recomputed). */
    private final Map<BlockPos, Integer> emitters = new HashMap<>();

    public BlockLightEngine(Level level) { this.level = level; }

    protected int getEmission(long packedPos, BlockState state) {
        return Mixins.atReturn(this, "getEmission", state.getLightEmission(level, BlockPos.m_122022_(packedPos)), packedPos, state);
    }

    public void checkBlock(BlockPos pos) {
        if (level.m_8055_(pos).m_60791_() > 0) emitters.put(pos, null);
        else emitters.remove(pos);
    }

    public int getLightValue(BlockPos pos) {
        int best = 0;
        for (Map.Entry<BlockPos, Integer> e : emitters.entrySet()) {
            // Blocks in between never stop the light here, unlike Minecraft, where opaque blocks
            // do.
            int dist = e.getKey().distManhattan(pos);
            if (dist >= 15) continue;
            if (e.getValue() == null) e.setValue(getEmission(e.getKey().m_121878_(), level.m_8055_(e.getKey())));
            best = Math.max(best, e.getValue() - dist);
        }
        return best;
    }
}

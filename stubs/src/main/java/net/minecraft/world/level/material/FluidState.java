// Stand-in for Minecraft 1.20.1: the fluid in a block space, if any.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Block;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(null);

    public final Block block;

    public FluidState(Block block) { this.block = block; }

    public boolean m_76178_() { return block == null; }
}

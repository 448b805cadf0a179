// Stand-in for Minecraft 1.20.1: a found path, and whether it ends at the goal.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

public class Path {
    public final List<BlockPos> nodes;
    public int next;
    private final boolean reached;

    public Path(List<BlockPos> nodes, boolean reached) { this.nodes = nodes; this.reached = reached; }

    public boolean m_77403_() { return reached; }
    public boolean isDone() { return next >= nodes.size(); }
}

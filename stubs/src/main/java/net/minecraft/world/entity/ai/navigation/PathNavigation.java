// Stand-in for Minecraft 1.20.1: ground navigation. moveTo searches walkable cells (A*, stepping
// up one block or dropping up to three) toward the target; the path ends at the goal or, when
// it cannot be reached, at the closest cell found. tick() walks the mob along it.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

public class PathNavigation {
    private static final int MAX_NODES = 600;
    private static final int[][] DIRS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
    private static final int[] STEPS = {0, 1, -1, -2, -3};

    private final Mob mob;
    private Path path;
    private double speed;
    private int stuckTicks;
    private double lastX, lastZ;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public Path m_26570_() { return path; }
    public boolean m_26571_() { return path == null || path.isDone(); }
    public void m_26573_() { path = null; mob.m_21566_().clear(); }
    /** No horizontal progress for 40 ticks while following a path. */
    public boolean m_26577_() { return stuckTicks >= 40; }

    /**
     * Returns nothing here; Minecraft's moveTo returns whether it found a path.
     */
    public void moveTo(Entity target, double speed) {
        this.speed = speed;
        path = find(mob.m_20183_(), target.m_20183_());
    }

    public void tick() {
        if (m_26571_()) { stuckTicks = 0; return; }
        BlockPos n = path.nodes.get(path.next);
        double dx = n.m_123341_() + 0.5 - mob.m_20185_(), dz = n.m_123343_() + 0.5 - mob.m_20189_();
        if (dx * dx + dz * dz < 0.2 && Math.abs(n.m_123342_() - mob.m_20186_()) < 1.2) path.next++;
        else mob.m_21566_().m_6849_(n.m_123341_() + 0.5, n.m_123342_(), n.m_123343_() + 0.5, speed);
        double moved = Math.abs(mob.m_20185_() - lastX) + Math.abs(mob.m_20189_() - lastZ);
        stuckTicks = moved < 0.01 ? stuckTicks + 1 : 0;
        lastX = mob.m_20185_();
        lastZ = mob.m_20189_();
    }

    private boolean walkable(Level level, BlockPos p) {
        int h = Mth.m_14167_(mob.m_20206_());
        for (int i = 0; i < h; i++) if (level.m_8055_(p.m_6630_(i)).m_280296_()) return false;
        return level.m_8055_(p.m_7495_()).m_280296_() || !level.m_6425_(p).m_76178_();
    }

    /**
     * Plain A* with equal step costs; Minecraft's path finder weighs cells by block type.
     */
    private Path find(BlockPos start, BlockPos goal) {
        Level level = mob.m_9236_();
        Map<BlockPos, BlockPos> from = new HashMap<>();
        Map<BlockPos, Integer> cost = new HashMap<>();
        PriorityQueue<BlockPos> open = new PriorityQueue<>((a, b) ->
                Integer.compare(cost.get(a) + a.distManhattan(goal), cost.get(b) + b.distManhattan(goal)));
        cost.put(start, 0);
        open.add(start);
        BlockPos best = start;
        int seen = 0;
        while (!open.isEmpty() && seen++ < MAX_NODES) {
            BlockPos c = open.poll();
            if (c.distManhattan(goal) < best.distManhattan(goal)) best = c;
            if (c.equals(goal)) break;
            for (int[] d : DIRS) {
                for (int dy : STEPS) {
                    BlockPos n = c.m_7918_(d[0], dy, d[1]);
                    if (!walkable(level, n)) continue;
                    if (dy > 0 && level.m_8055_(c.m_6630_(Mth.m_14167_(mob.m_20206_()))).m_280296_()) break;
                    if (!cost.containsKey(n)) {
                        cost.put(n, cost.get(c) + 1);
                        from.put(n, c);
                        open.add(n);
                    }
                    break;
                }
            }
        }
        ArrayList<BlockPos> nodes = new ArrayList<>();
        for (BlockPos p = best; p != null && !p.equals(start); p = from.get(p)) nodes.add(p);
        Collections.reverse(nodes);
        return new Path(nodes, best.equals(goal));
    }
}

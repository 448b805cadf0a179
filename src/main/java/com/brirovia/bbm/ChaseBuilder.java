package com.brirovia.bbm;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Lets a mob build its way to a player:
 *
 * <ol>
 *   <li><b>Descend</b> — the target is far below: the mob steers toward it and, when stuck,
 *       removes its own block underneath so it drops down.</li>
 *   <li><b>Pillar up</b> — the target is above, nearly overhead and unreachable: the mob
 *       places a block at its feet and stands on it.</li>
 *   <li><b>Bridge</b> — the target cannot be reached horizontally: the mob fills gaps under
 *       and ahead of it, and pillars up over a two-block wall.</li>
 * </ol>
 *
 * Every block it places is remembered so it can be removed again.
 */
public class ChaseBuilder {

    /**
     * Cooldown counts tick() calls, which happen every second server tick or more often when near
     * several players.
     */
    private static final int PILLAR_COOLDOWN = 4;   // tick() calls between pillar blocks
    private static final int BRIDGE_COOLDOWN = 2;
    private static final int LOOKAHEAD = 3;
    private static final int STUCK_TICKS = 30;      // tick() calls without closing in ⇒ "unreachable"
    /**
     * Cap on remembered positions; the oldest entry is forgotten first, leaving that block in the
     * world.
     */
    private static final int MAX_TRACKED = 512;
    private static final double MAX_BUILD_RANGE_SQ = 64 * 64; // beyond this the mob does nothing
    private static final double DESCEND_DY = -2.0;  // target this far below ⇒ drop down

    private final Mob mob;
    private final BlockState buildBlock;
    private final Set<BlockPos> placed = new LinkedHashSet<>();

    /**
     * Starts at the maximum so the first trackProgress always counts as progress.
     */
    private double lastDistSq = Double.MAX_VALUE;
    private int noProgressTicks = 0;
    private int cooldown = 0;

    public ChaseBuilder(Mob mob) {
        this(mob, Blocks.f_50652_.m_49966_());
    }

    public ChaseBuilder(Mob mob, BlockState buildBlock) {
        this.mob = mob;
        this.buildBlock = buildBlock;
    }

    public boolean isMobAlive() {
        return mob != null && mob.m_6084_();
    }

    public void tick(Player target) {
        // Only acts server-side and on a living target.
        if (target == null || !target.m_6084_() || mob.m_9236_().f_46443_) return;
        if (mob.m_20280_(target) > MAX_BUILD_RANGE_SQ) return;
        ServerLevel level = (ServerLevel) mob.m_9236_();

        // Progress is tracked even during cooldown so stuck detection keeps counting.
        trackProgress(target);
        if (cooldown > 0) { cooldown--; return; }

        double dy = target.m_20186_() - mob.m_20186_();
        boolean inFluid = mob.m_20069_() || mob.m_20077_();

        // Descending takes priority, except in a fluid, where the mob tries to climb out instead.
        if (dy <= DESCEND_DY && !inFluid) {
            descend(level, target);
            return;
        }
        // Everything below needs ground contact or a fluid to climb out of.
        if (!mob.m_20096_() && !inFluid) return;

        double horiz = horizontalDistance(target);
        boolean closed = cannotReach(target);

        // In a fluid, try to build up out of it.
        if (inFluid && pillarUp(level, target)) { cooldown = PILLAR_COOLDOWN; return; }
        // Target is above, nearly overhead, and unreachable ⇒ pillar up.
        if (dy >= 2.0 && horiz <= 2.5 && closed && pillarUp(level, target)) { cooldown = PILLAR_COOLDOWN; return; }
        // Somewhere horizontal we cannot pass: bridge / step-build our way there.
        if (closed || target.m_20069_()) bridgeToward(level, target, horiz);
    }

    /** Remove every block this mob placed that is still there. */
    public void removePlacedBlocks() {
        if (mob.m_9236_().f_46443_) return;
        for (BlockPos pos : placed) {
            if (mob.m_9236_().m_8055_(pos).m_60713_(buildBlock.m_60734_())) {
                mob.m_9236_().m_7471_(pos, false);
            }
        }
        placed.clear();
    }

    // ---- Telemetry ----

    private void trackProgress(Player target) {
        double d = mob.m_20280_(target);
        // Closing by more than 0.25 squared-distance, or being within 2 blocks, resets the stuck
        // counter.
        if (d < lastDistSq - 0.25 || d < 4.0) noProgressTicks = 0;
        else noProgressTicks++;
        lastDistSq = d;
    }

    /** No closing distance for a while, or the path is dead. */
    private boolean cannotReach(Player target) {
        if (mob.m_20280_(target) < 4.0) return false;
        if (noProgressTicks >= STUCK_TICKS) return true;
        PathNavigation nav = mob.m_21573_();
        Path path = nav.m_26570_();
        // An active path counts as blocked when it cannot reach its target or navigation reports
        // it stuck.
        if (path != null && !nav.m_26571_()) return !path.m_77403_() || nav.m_26577_();
        return true; // no path at all
    }

    // ---- Descend (target far below) ----

    private void descend(ServerLevel level, Player target) {
        steer(target);
        if (!mob.m_20096_()) return;                     // still falling
        // Only blocks this builder placed are removed, never natural terrain.
        if (noProgressTicks < STUCK_TICKS) return;       // give the pathfinder a chance first
        // Stuck on top of our own block: remove it so the mob drops down.
        BlockPos under = mob.m_20183_().m_7495_();
        if (placed.contains(under) && level.m_8055_(under).m_60713_(buildBlock.m_60734_())) {
            level.m_7471_(under, false);
            placed.remove(under);
            // Resets fall distance so the drop deals no damage.
            mob.f_19789_ = 0;
            noProgressTicks = 0;
            cooldown = PILLAR_COOLDOWN;
        }
    }

    // ---- Pillar up ----

    /** Stand on a freshly placed block at the feet. Returns false if it cannot fit. */
    private boolean pillarUp(ServerLevel level, Player target) {
        BlockPos feet = mob.m_20183_();
        int height = Mth.m_14167_(mob.m_20206_());
        // Needs free space for the whole mob one block higher, plus one spare block.
        for (int i = 1; i <= height + 1; i++) {
            if (!isPassable(level, feet.m_6630_(i))) return false; // ceiling in the way
        }
        // The feet position must be replaceable, such as air or fluid, to take the new block.
        if (!level.m_8055_(feet).m_247087_()) return false;

        double oldY = mob.m_20186_();
        // The mob moves up first so place() does not reject the block for overlapping the mob's
        // box.
        mob.m_6034_(mob.m_20185_(), feet.m_123342_() + 1.0, mob.m_20189_()); // hop onto the new block
        mob.m_20334_(0, 0, 0);
        mob.f_19789_ = 0;

        if (place(level, feet, target)) return true;

        // Placement failed — move back down.
        mob.m_6034_(mob.m_20185_(), oldY, mob.m_20189_());
        return false;
    }

    // ---- Bridge ----

    private void bridgeToward(ServerLevel level, Player target, double horiz) {
        Vec3 dir = new Vec3(target.m_20185_() - mob.m_20185_(), 0, target.m_20189_() - mob.m_20189_());
        if (dir.m_82556_() < 0.25) { steer(target); return; }
        dir = dir.m_82541_();
        // Rounds to a step of -1, 0 or 1 per axis, so diagonal directions step diagonally.
        int sx = (int) Math.round(dir.f_82479_), sz = (int) Math.round(dir.f_82481_);

        BlockPos feet = mob.m_20183_();
        boolean built = false;
        // A gap under the mob ⇒ place a block so there is ground to walk on.
        BlockPos under = feet.m_7495_();
        if (isGap(level, under)) built |= place(level, under, target);
        // Two-block wall ahead ⇒ pillar up over it.
        BlockPos aheadFeet = feet.m_7918_(sx, 0, sz);
        if (!isPassable(level, aheadFeet) && !isPassable(level, aheadFeet.m_7494_())) {
            if (pillarUp(level, target)) { cooldown = PILLAR_COOLDOWN; return; }
        }
        // Pave a short strip toward the target, filling gaps.
        for (int i = 1; i <= LOOKAHEAD; i++) {
            // Does not pave farther out than the target is.
            if (horiz < i) break;
            BlockPos stepUnder = feet.m_7918_(sx * i, -1, sz * i);
            if (isSturdy(level, stepUnder)) continue;   // ground is fine, no block needed
            if (!isGap(level, stepUnder)) break;       // not a gap — stop paving
            built |= place(level, stepUnder, target);
        }
        if (built) cooldown = BRIDGE_COOLDOWN;
        steer(target);
    }

    // ---- Helpers ----

    private void steer(Player target) {
        mob.m_21566_().m_6849_(target.m_20185_(), target.m_20186_(), target.m_20189_(), 1.0);
    }

    private boolean place(ServerLevel level, BlockPos pos, Player target) {
        if (level.m_151570_(pos)) return false;
        if (!level.m_8055_(pos).m_247087_()) return false;
        AABB box = new AABB(pos);
        // Refuses to place a block inside the target or the mob.
        if (target.m_20191_().m_82381_(box) || mob.m_20191_().m_82381_(box)) return false;
        level.m_7731_(pos, buildBlock, 3);
        level.m_5594_(null, pos, SoundEvents.f_12447_, SoundSource.BLOCKS,
                1.0f, 0.7f + level.f_46441_.m_188501_() * 0.3f);
        // Stores an immutable copy because the caller's position may be mutable.
        placed.add(pos.m_7949_());
        if (placed.size() > MAX_TRACKED) { // never grow without bound
            Iterator<BlockPos> it = placed.iterator();
            it.next();
            it.remove();
        }
        return true;
    }

    private static boolean isSturdy(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60783_(level, pos, Direction.UP);
    }

    private static boolean isPassable(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    /** A gap worth filling: not sturdy, and either holding a fluid or without sturdy ground below. */
    private static boolean isGap(ServerLevel level, BlockPos pos) {
        if (isSturdy(level, pos)) return false;
        // Fluid-filled spaces count as gaps even when sturdy ground lies below.
        return !level.m_6425_(pos).m_76178_() || !isSturdy(level, pos.m_7495_());
    }

    private double horizontalDistance(Player target) {
        double dx = target.m_20185_() - mob.m_20185_(), dz = target.m_20189_() - mob.m_20189_();
        return Math.sqrt(dx * dx + dz * dz);
    }
}

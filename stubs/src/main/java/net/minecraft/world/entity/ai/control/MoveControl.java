// Stand-in for Minecraft 1.20.1: walks a mob toward the position it was told, jumping up one-block
// steps, and applies gravity (or a slow rise in fluids).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class MoveControl {
    private final Mob mob;
    public double wantedX, wantedY, wantedZ, speed;
    public boolean hasWanted;
    private double vy;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void m_6849_(double x, double y, double z, double speed) {
        wantedX = x; wantedY = y; wantedZ = z; this.speed = speed;
        hasWanted = true;
    }

    public void clear() { hasWanted = false; }

    /**
     * Also applies gravity and the rise in fluids, which Minecraft leaves to LivingEntity
     * movement.
     */
    public void tick() {
        boolean ground = mob.m_20096_();
        if (hasWanted) {
            double dx = wantedX - mob.m_20185_(), dz = wantedZ - mob.m_20189_();
            double d = Math.sqrt(dx * dx + dz * dz);
            if (d < 0.05) {
                hasWanted = false;
            } else {
                double step = Math.min(d, 0.23 * speed);
                double ox = mob.m_20185_(), oz = mob.m_20189_();
                mob.move(dx / d * step, 0, dz / d * step);
                boolean blocked = Math.abs(mob.m_20185_() - ox) + Math.abs(mob.m_20189_() - oz) < step * 0.5;
                if (blocked && ground) vy = 0.42;
            }
        }
        if (mob.m_20069_() || mob.m_20077_()) vy = 0.04;
        else if (ground && vy <= 0) vy = 0;
        else vy = Math.max(-3.0, vy - 0.08);
        double oy = mob.m_20186_();
        mob.move(0, vy, 0);
        if (vy < 0) mob.f_19789_ += (float) (oy - mob.m_20186_());
        if (mob.m_20096_() && vy <= 0) { vy = 0; mob.f_19789_ = 0; }
        mob.m_20334_(0, vy, 0);
    }
}

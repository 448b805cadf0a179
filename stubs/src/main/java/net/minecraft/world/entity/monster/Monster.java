// Stand-in for Minecraft 1.20.1: a hostile mob. It targets the nearest survival player within 32
// blocks.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Monster extends Mob implements Enemy {
    public Monster(EntityType<? extends Monster> type, Level level) { super(type, level); }

    /**
     * Targets players itself; in Minecraft, the subclasses' target goals do this.
     */
    @Override public void tick() {
        if (!level.f_46443_ && f_19797_ % 10 == 0) {
            Player best = null;
            for (Player p : level.m_6907_()) {
                if (p.m_5833_() || p.m_7500_() || m_20280_(p) > 32 * 32) continue;
                if (best == null || m_20280_(p) < m_20280_(best)) best = p;
            }
            setTarget(best);
        }
        super.tick();
    }
}

// Stand-in for Minecraft 1.20.1: a square border centred on 0,0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    public double size = 59999968;

    /**
     * The centre is fixed at 0,0 here; Minecraft's border can be moved.
     */
    public boolean m_61937_(BlockPos p) {
        double half = size / 2;
        return p.m_123341_() + 1 > -half && p.m_123341_() < half && p.m_123343_() + 1 > -half && p.m_123343_() < half;
    }
}

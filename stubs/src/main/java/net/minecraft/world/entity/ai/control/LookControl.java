// Stand-in for Minecraft 1.20.1: where a mob was told to look.
package net.minecraft.world.entity.ai.control;

/**
 * Only records the point; Minecraft's turns the head toward it each tick.
 */
public class LookControl {
    public double wantedX, wantedY, wantedZ;
    public boolean hasWanted;

    public void m_24946_(double x, double y, double z) {
        wantedX = x; wantedY = y; wantedZ = z;
        hasWanted = true;
    }
}

// Stand-in for Minecraft 1.20.1: the line a ray cast follows and what it stops at.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { COLLIDER, OUTLINE }
    public enum Fluid { NONE, ANY }

    public final Vec3 from, to;
    public final Block block;
    public final Fluid fluid;

    /**
     * The entity is ignored here; Minecraft uses it for the collision context.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid;
    }
}

// Stand-in for Minecraft 1.20.1: an entity with a position, rotation, box and motion. Ground and
// fluid contact are read from the blocks around it.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();

    public float f_19789_;
    public int f_19797_;
    public final EntityType<?> type;
    protected Level level;
    private final int id = IDS.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected double x, y, z;
    public float yRot, xRot;
    private Vec3 motion = new Vec3(0, 0, 0);
    private boolean removed;
    private final CompoundTag persistentData = new CompoundTag();

    protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    /** Forge: the entity's own data, kept with it when it is saved and loaded again. */
    public CompoundTag getPersistentData() { return persistentData; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float m_20206_() { return type.height; }
    public Vec3 m_146892_() { return new Vec3(x, y + type.height * 0.85, z); }

    /** The look direction from yaw and pitch in degrees (yaw 0 looks south, +z; pitch -90 up). */
    public Vec3 m_20252_(float partial) {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public AABB m_20191_() {
        double w = type.width / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }

    public double m_20280_(Entity o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 getDeltaMovement() { return motion; }
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }

    /** Standing on something: a colliding block just under the box. */
    public boolean m_20096_() {
        AABB b = m_20191_();
        int by = (int) Math.floor(y - 0.01);
        if (y - by > 1.01) return false;
        for (int bx = (int) Math.floor(b.minX); bx < b.maxX; bx++)
            for (int bz = (int) Math.floor(b.minZ); bz < b.maxZ; bz++)
                if (level.m_8055_(new BlockPos(bx, by, bz)).m_280296_()) return true;
        return false;
    }

    /**
     * Water and lava are read from the single block at the feet here, unlike Minecraft, which
     * checks the fluid across the whole box.
     */
    public boolean m_20069_() { return level.m_8055_(m_20183_()).m_60713_(Blocks.WATER); }
    public boolean m_20077_() { return level.m_8055_(m_20183_()).m_60713_(Blocks.f_49991_); }
    public boolean m_6084_() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void m_146870_() { removed = true; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public DamageSources m_269291_() { return new DamageSources(); }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_5594_(null, m_20183_(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    /** One game tick. */
    public void tick() { f_19797_++; }

    /** Moves by the offset one axis at a time, stopping short of colliding blocks. */
    public void move(double dx, double dy, double dz) {
        y += clip(0, 1, 0, dy);
        x += clip(1, 0, 0, dx);
        z += clip(0, 0, 1, dz);
    }

    private double clip(int ax, int ay, int az, double d) {
        if (d == 0 || free(ax * d, ay * d, az * d)) return d;
        double step = Math.signum(d) * 0.01, done = 0;
        while (Math.abs(done + step) <= Math.abs(d) && free(ax * (done + step), ay * (done + step), az * (done + step))) done += step;
        return done;
    }

    private boolean free(double dx, double dy, double dz) {
        double ox = x, oy = y, oz = z;
        x += dx; y += dy; z += dz;
        boolean free = level.m_45786_(this);
        x = ox; y = oy; z = oz;
        return free;
    }

    @Override public String toString() { return type.name + "#" + id + String.format("[%.1f, %.1f, %.1f]", x, y, z); }
}

// Stand-in for Minecraft 1.20.1: a level. Its blocks, time, entities and what it was told to show
// live in a Shared state that the integrated server's level and the client's level both read, as
// a singleplayer client sees the server's world. Ground is flat: solid stone up to sea level 63.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.BlockLightEngine;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER = new ResourceKey<>(new ResourceLocation("the_nether"));
    public static final int MIN_Y = -64, MAX_Y = 320, SEA_LEVEL = 63;

    /** What a level was told to play or show: kind is "sound", "event" or "progress". */
    public record Heard(String kind, BlockPos pos, Object what, float volume, float pitch, int data) {}

    /** The world state both sides of a singleplayer game read. */
    public static class Shared {
        public final ResourceKey<Level> dimension;
        public final Map<BlockPos, BlockState> blocks = new HashMap<>();
        public final List<Entity> entities = new ArrayList<>();
        public final List<Heard> heard = new ArrayList<>();
        public final List<BlockState> drops = new ArrayList<>();
        public final WorldBorder border = new WorldBorder();
        public BlockPos spawn = new BlockPos(0, 64, 0);
        public Difficulty difficulty = Difficulty.NORMAL;
        public long dayTime, gameTime;
        LevelLightEngine light;

        public Shared(ResourceKey<Level> dimension) { this.dimension = dimension; }
    }

    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public final boolean f_46443_;
    public final Shared shared;

    protected Level(Shared shared, boolean clientSide) {
        this.shared = shared;
        this.f_46443_ = clientSide;
        if (shared.light == null) shared.light = new LevelLightEngine(new BlockLightEngine(this));
    }

    public boolean m_5776_() { return f_46443_; }
    public ResourceKey<Level> m_46472_() { return shared.dimension; }
    public long m_46467_() { return shared.gameTime; }
    public long m_46468_() { return shared.dayTime; }
    public BlockPos m_220360_() { return shared.spawn; }
    public Difficulty m_46791_() { return shared.difficulty; }
    public int m_5736_() { return SEA_LEVEL; }
    public WorldBorder m_6857_() { return shared.border; }
    public LevelLightEngine m_5518_() { return shared.light; }
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(shared.difficulty); }

    /** The sun and moon angle in 0..1: 0 at noon (6000), 0.5 at midnight (18000). */
    public float m_46942_(float partial) {
        // Grows linearly with time; Minecraft eases it with a cosine, so the two agree at noon and
        // midnight but not in between.
        double t = ((shared.dayTime % 24000L) + partial) / 24000.0 - 0.25;
        return (float) (t - Math.floor(t));
    }

    // ---- blocks ----

    public boolean m_151570_(BlockPos p) { return p.m_123342_() < MIN_Y || p.m_123342_() >= MAX_Y; }
    /**
     * Checks only x and z; Minecraft's m_46749_ also rejects heights outside the build range.
     */
    public boolean m_46749_(BlockPos p) { return Math.abs(p.m_123341_()) < 30000000 && Math.abs(p.m_123343_()) < 30000000; }

    private static BlockState ground(BlockPos p) {
        return p.m_123342_() >= MIN_Y && p.m_123342_() <= SEA_LEVEL ? Blocks.STONE.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    @Override public BlockState m_8055_(BlockPos p) {
        BlockState s = shared.blocks.get(p);
        return s != null ? s : ground(p);
    }

    public FluidState m_6425_(BlockPos p) { return m_8055_(p).getFluidState(); }

    /**
     * Ignores flags and sends no neighbor updates; Minecraft removes a door's other half through
     * those updates, which happens directly here instead.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        if (state.equals(ground(pos))) shared.blocks.remove(pos); else shared.blocks.put(pos, state);
        shared.light.m_7174_(pos);
        // A door is two blocks: when one half goes, so does the other.
        if (old.m_60734_() instanceof DoorBlock && state.m_60734_() != old.m_60734_()) {
            BlockPos other = old.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
            if (m_8055_(other).m_60734_() == old.m_60734_()) m_7731_(other, Blocks.f_50016_.m_49966_(), flags);
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        m_46796_(2001, pos, Block.m_49956_(state));
        // Records the state rather than spawning the item entities Minecraft drops.
        if (drop) shared.drops.add(state);
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    // ---- light and sky ----

    public int m_45517_(LightLayer layer, BlockPos pos) {
        // Sky light is only 15 or 0 here; Minecraft's sky light also spreads sideways and dims
        // under cover.
        if (layer == LightLayer.SKY) return m_45527_(pos) ? 15 : 0;
        return shared.light.blockEngine.getLightValue(pos);
    }

    /** Open sky: no colliding block anywhere above the position. */
    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < MAX_Y; y++) {
            if (m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_280296_()) return false;
        }
        return true;
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            BlockState s = m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_()));
            if (type == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES && s.m_204336_(BlockTags.f_13035_)) continue;
            if (s.m_280296_() || !s.getFluidState().m_76178_()) return new BlockPos(pos.m_123341_(), y + 1, pos.m_123343_());
        }
        return new BlockPos(pos.m_123341_(), MIN_Y, pos.m_123343_());
    }

    /** Walks the blocks the line passes through and stops at the first one with an outline. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 d = ctx.to.m_82546_(ctx.from);
        double len = d.m_82553_();
        BlockPos last = null;
        // Samples the line every 0.02 blocks and treats any hit block as a whole cube, ignoring
        // ctx.block, where Minecraft traces exact shapes.
        for (double t = 0; t <= len; t += 0.02) {
            BlockPos p = BlockPos.m_274446_(ctx.from.m_82549_(d.m_82490_(len == 0 ? 0 : t / len)));
            if (p.equals(last)) continue;
            last = p;
            BlockState s = m_8055_(p);
            boolean fluid = !s.getFluidState().m_76178_();
            if (!s.m_60795_() && !(s.m_60734_() instanceof LightBlock) && (!fluid || ctx.fluid == ClipContext.Fluid.ANY)) {
                return new BlockHitResult(p, false);
            }
        }
        return new BlockHitResult(BlockPos.m_274446_(ctx.to), true);
    }

    /** No colliding block inside the entity's box. */
    public boolean m_45786_(Entity e) {
        // Counts colliding blocks as full cubes and skips the entity and world-border checks
        // Minecraft also makes.
        AABB b = e.m_20191_().m_82400_(-1.0E-4);
        for (int x = (int) Math.floor(b.minX); x < b.maxX; x++)
            for (int y = (int) Math.floor(b.minY); y < b.maxY; y++)
                for (int z = (int) Math.floor(b.minZ); z < b.maxZ; z++)
                    if (m_8055_(new BlockPos(x, y, z)).m_280296_()) return false;
        return true;
    }

    // ---- entities ----

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : shared.entities) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> e.m_6084_()); }

    public List<? extends Player> m_6907_() { return m_6443_(Player.class, new AABB(-3e7, -3e7, -3e7, 3e7, 3e7, 3e7), p -> true); }

    /** Adds the entity unless a listener of EntityJoinLevelEvent cancels it. */
    public boolean m_47205_(Entity e) {
        // No UUID check, so one entity can be listed twice; Minecraft refuses an entity whose UUID
        // is already present.
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return false;
        e.setLevel(this);
        shared.entities.add(e);
        return true;
    }

    // ---- what the level shows and plays ----

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Records the sound rather than sending it to nearby players other than except.
        shared.heard.add(new Heard("sound", pos, sound, volume, pitch, 0));
    }

    public void m_46796_(int type, BlockPos pos, int data) { shared.heard.add(new Heard("event", pos, type, 0, 0, data)); }

    public void m_6801_(int entityId, BlockPos pos, int stage) { shared.heard.add(new Heard("progress", pos, entityId, 0, 0, stage)); }
}

// Stand-in for Minecraft 1.20.1: a block with its property values. Everything it answers comes
// from its block's description and those values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_204336_(TagKey<Block> tag) { return block.tags.contains(tag); }
    public boolean m_60795_() { return block.air; }
    public boolean m_247087_() { return block.replaceable; }
    public boolean m_280296_() { return block.collides; }
    /**
     * Ignores the level, position and face and answers whether the block is a full cube, while
     * Minecraft tests that face's support shape.
     */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return block.fullCube; }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.collides ? VoxelShape.BLOCK : VoxelShape.EMPTY; }
    public int m_60791_() { return m_61138_(LightBlock.f_153657_) ? m_61143_(LightBlock.f_153657_) : block.light; }
    public FluidState getFluidState() { return block.fluid; }

    /** Forge's position-aware forms; blocks here answer the same everywhere. */
    public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity) { return block.sound; }
    public int getLightEmission(BlockGetter level, BlockPos pos) { return m_60791_(); }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException(property + " is not a property of " + block);
        // Builds a fresh state on each call, so states match by equals only, whereas Minecraft
        // hands back one shared state for each value combination.
        Map<Property<?>, Comparable<?>> next = new HashMap<>(values);
        next.put(property, value);
        return new BlockState(block, next);
    }

    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException(property + " is not a property of " + block);
        return (T) values.get(property);
    }

    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
    @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}

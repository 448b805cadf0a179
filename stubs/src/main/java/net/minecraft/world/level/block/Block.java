// Stand-in for Minecraft 1.20.1: a kind of block, described by a few plain traits that the
// stand-in world reads (collision, full cube, light, fluid, tags, sound).
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public class Block {
    private static final List<BlockState> STATE_IDS = new ArrayList<>();

    public final String name;
    public final boolean air, collides, fullCube, replaceable;
    public final int light;
    public final FluidState fluid;
    public final SoundType sound;
    public final Set<TagKey<Block>> tags;
    private final BlockState defaultState;

    /** kind: "air", "solid", "cube" (solid full cube), "fluid" or "thin" (no collision, replaceable). */
    @SafeVarargs
    public Block(String name, String kind, int light, SoundType sound, TagKey<Block>... tags) {
        this.name = name;
        this.air = kind.equals("air");
        this.collides = kind.equals("solid") || kind.equals("cube");
        this.fullCube = kind.equals("cube");
        this.replaceable = air || kind.equals("fluid") || kind.equals("thin");
        this.light = light;
        this.fluid = kind.equals("fluid") ? new FluidState(this) : FluidState.EMPTY;
        this.sound = sound;
        this.tags = Set.of(tags);
        Map<Property<?>, Comparable<?>> values = new HashMap<>();
        addProperties(values);
        this.defaultState = new BlockState(this, values);
    }

    /** Subclasses with properties put their default values here. */
    protected void addProperties(Map<Property<?>, Comparable<?>> values) {}

    public BlockState m_49966_() { return defaultState; }

    /** A number per distinct state, handed out as states are first asked for. */
    public static synchronized int m_49956_(BlockState state) {
        int id = STATE_IDS.indexOf(state);
        if (id < 0) { STATE_IDS.add(state); id = STATE_IDS.size() - 1; }
        return id;
    }

    @Override public String toString() { return "Block{minecraft:" + name + "}"; }
}

// Stand-in for Minecraft 1.20.1: the invisible light block; it emits its LEVEL.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class LightBlock extends Block {
    public static final Property<Integer> f_153657_ = new Property<>("level");

    public LightBlock() { super("light", "thin", 15, SoundType.NONE); }

    /**
     * Only level is set here; Minecraft's light block also has a waterlogged property.
     */
    @Override protected void addProperties(Map<Property<?>, Comparable<?>> values) {
        values.put(f_153657_, 15);
    }
}

// Stand-in for Minecraft 1.20.1: a door, two blocks tall; the world removes both halves together.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public class DoorBlock extends Block {
    public static final Property<DoubleBlockHalf> f_52730_ = new Property<>("half");

    @SafeVarargs
    public DoorBlock(String name, SoundType sound, TagKey<Block>... tags) {
        super(name, "solid", 0, sound, tags);
    }

    /**
     * Only the half property is set; Minecraft's door also has facing, open, hinge and powered.
     */
    @Override protected void addProperties(Map<Property<?>, Comparable<?>> values) {
        values.put(f_52730_, DoubleBlockHalf.LOWER);
    }
}

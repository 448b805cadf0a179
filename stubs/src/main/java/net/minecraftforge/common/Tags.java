// Stand-in for Forge 47: Forge's own block tags.
package net.minecraftforge.common;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class Tags {
    private Tags() {}

    public static final class Blocks {
        private Blocks() {}

        public static final TagKey<Block> GLASS = new TagKey<>("forge:glass");
        public static final TagKey<Block> GLASS_PANES = new TagKey<>("forge:glass_panes");
    }
}

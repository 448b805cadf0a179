// Stand-in for Minecraft 1.20.1: the block tags the siege reads. The exact vanilla identities
// of some are unsure; each is a distinct tag.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

/**
 * Each tag here is only a string id, unlike Minecraft's TagKey, which also carries the block
 * registry key.
 */
public final class BlockTags {
    private BlockTags() {}

    public static final TagKey<Block> f_13095_ = new TagKey<>("minecraft:wooden_doors");
    public static final TagKey<Block> f_13035_ = new TagKey<>("minecraft:leaves");
    public static final TagKey<Block> f_13055_ = new TagKey<>("minecraft:wooden_trapdoors");
    public static final TagKey<Block> f_13102_ = new TagKey<>("minecraft:wooden_fences");
    public static final TagKey<Block> f_13039_ = new TagKey<>("minecraft:fence_gates");
    public static final TagKey<Block> f_13089_ = new TagKey<>("minecraft:wool");
    public static final TagKey<Block> f_13068_ = new TagKey<>("minecraft:wool_carpets");
    public static final TagKey<Block> f_13090_ = new TagKey<>("minecraft:planks");
    public static final TagKey<Block> f_13106_ = new TagKey<>("minecraft:logs");
    public static final TagKey<Block> f_13097_ = new TagKey<>("minecraft:wooden_slabs");
    public static final TagKey<Block> f_13096_ = new TagKey<>("minecraft:wooden_stairs");
}

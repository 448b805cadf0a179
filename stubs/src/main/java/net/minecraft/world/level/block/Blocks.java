// Stand-in for Minecraft 1.20.1: the blocks the mod names, plus the few the stand-in world and its
// tests build with (stone ground, water, an oak door, planks, leaves). Where the srg list marks an
// identity as unsure, the block here is a plausible one with the trait the mod relies on.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraftforge.common.Tags;

public final class Blocks {
    private Blocks() {}

    public static final Block f_50016_ = new Block("air", "air", 0, SoundType.NONE);
    public static final Block f_152480_ = new LightBlock();
    public static final Block f_50166_ = new DoorBlock("iron_door", SoundType.METAL);
    public static final Block f_50652_ = new Block("cobblestone", "cube", 0, SoundType.STONE);
    public static final Block f_49991_ = new Block("lava", "fluid", 15, SoundType.NONE);

    public static final Block f_50081_ = new Block("torch", "thin", 14, SoundType.WOOD);
    public static final Block f_50082_ = new Block("wall_torch", "thin", 14, SoundType.WOOD);
    public static final Block f_50139_ = new Block("soul_torch", "thin", 10, SoundType.WOOD);
    public static final Block f_50140_ = new Block("soul_wall_torch", "thin", 10, SoundType.WOOD);
    /**
     * Both lanterns sound as metal here; Minecraft gives lanterns a lantern sound type of their
     * own.
     */
    public static final Block f_50681_ = new Block("lantern", "solid", 15, SoundType.METAL);
    public static final Block f_50682_ = new Block("soul_lantern", "solid", 10, SoundType.METAL);
    public static final Block f_50683_ = new Block("campfire", "solid", 15, SoundType.WOOD);
    public static final Block f_50684_ = new Block("soul_campfire", "solid", 10, SoundType.WOOD);
    public static final Block f_50083_ = new Block("fire", "thin", 15, SoundType.NONE);
    public static final Block f_50084_ = new Block("soul_fire", "thin", 10, SoundType.NONE);
    public static final Block f_50144_ = new Block("jack_o_lantern", "cube", 15, SoundType.WOOD);
    public static final Block f_50141_ = new Block("glowstone", "cube", 15, SoundType.GLASS);
    public static final Block f_50701_ = new Block("shroomlight", "cube", 15, SoundType.WOOD);
    public static final Block f_50386_ = new Block("sea_lantern", "cube", 15, SoundType.GLASS);
    public static final Block f_50489_ = new Block("end_rod", "solid", 14, SoundType.WOOD);
    /**
     * The lamp emits 15 in every state here, while in Minecraft a redstone lamp starts unlit and
     * gives light only while lit.
     */
    public static final Block f_50273_ = new Block("redstone_lamp", "cube", 15, SoundType.GLASS);
    public static final Block f_50723_ = new Block("crying_obsidian", "cube", 10, SoundType.STONE);
    public static final Block f_50450_ = new Block("beacon", "cube", 15, SoundType.GLASS);
    public static final Block f_220859_ = new Block("ochre_froglight", "cube", 15, SoundType.WOOD);
    public static final Block f_220860_ = new Block("verdant_froglight", "cube", 15, SoundType.WOOD);
    public static final Block f_220861_ = new Block("pearlescent_froglight", "cube", 15, SoundType.WOOD);
    public static final Block f_50174_ = new Block("redstone_torch", "thin", 7, SoundType.WOOD);
    public static final Block f_50123_ = new Block("magma_block", "cube", 3, SoundType.STONE);

    /**
     * Each block belongs only to the tags its constructor names, whereas Minecraft takes tag
     * membership from data packs rather than from the block.
     */
    public static final Block f_50058_ = new Block("glass", "cube", 0, SoundType.GLASS, Tags.Blocks.GLASS);
    public static final Block f_152498_ = new Block("tinted_glass", "cube", 0, SoundType.GLASS);
    public static final Block f_50616_ = new Block("hay_block", "cube", 0, SoundType.GRASS);
    public static final Block f_50571_ = new Block("melon", "cube", 0, SoundType.WOOD);
    public static final Block f_220833_ = new Block("mud_bricks", "cube", 0, SoundType.STONE);

    // Blocks the stand-in world and tests build with.
    public static final Block STONE = new Block("stone", "cube", 0, SoundType.STONE);
    public static final Block WATER = new Block("water", "fluid", 0, SoundType.NONE);
    public static final Block OAK_DOOR = new DoorBlock("oak_door", SoundType.WOOD, BlockTags.f_13095_);
    public static final Block OAK_PLANKS = new Block("oak_planks", "cube", 0, SoundType.WOOD, BlockTags.f_13090_);
    public static final Block OAK_LEAVES = new Block("oak_leaves", "cube", 0, SoundType.GRASS, BlockTags.f_13035_);
    public static final Block GLASS_PANE = new Block("glass_pane", "solid", 0, SoundType.GLASS, Tags.Blocks.GLASS_PANES);
}

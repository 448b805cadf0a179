// Stand-in for Minecraft 1.20.1: the items the mod names (light-giving items: torches, lanterns,
// glowstone, candles, froglights...). Each is a distinct Item; nothing else about them is read.
package net.minecraft.world.item;

/**
 * Names are the field names, except one; Minecraft's Item toString gives the registry path.
 */
public final class Items {
    private Items() {}

    public static final Item f_151056_ = new Item("item.f_151056_");
    public static final Item f_151065_ = new Item("item.f_151065_");
    public static final Item f_151066_ = new Item("item.f_151066_");
    public static final Item f_151067_ = new Item("item.f_151067_");
    public static final Item f_151068_ = new Item("item.f_151068_");
    public static final Item f_151069_ = new Item("item.f_151069_");
    public static final Item f_151070_ = new Item("item.f_151070_");
    public static final Item f_151071_ = new Item("item.f_151071_");
    public static final Item f_151072_ = new Item("item.f_151072_");
    public static final Item f_151073_ = new Item("item.f_151073_");
    public static final Item f_151074_ = new Item("item.f_151074_");
    public static final Item f_151075_ = new Item("item.f_151075_");
    public static final Item f_151076_ = new Item("item.f_151076_");
    public static final Item f_151077_ = new Item("item.f_151077_");
    public static final Item f_151078_ = new Item("item.f_151078_");
    public static final Item f_151079_ = new Item("item.f_151079_");
    public static final Item f_151080_ = new Item("item.f_151080_");
    public static final Item f_151081_ = new Item("item.f_151081_");
    public static final Item f_151082_ = new Item("item.f_151082_");
    public static final Item f_151086_ = new Item("item.f_151086_");
    public static final Item f_220220_ = new Item("item.f_220220_");
    public static final Item f_220221_ = new Item("item.f_220221_");
    public static final Item f_220222_ = new Item("item.f_220222_");
    public static final Item f_41978_ = new Item("item.f_41978_");
    public static final Item f_42000_ = new Item("torch");
    public static final Item f_42001_ = new Item("item.f_42001_");
    public static final Item f_42053_ = new Item("item.f_42053_");
    public static final Item f_42054_ = new Item("item.f_42054_");
    public static final Item f_42055_ = new Item("item.f_42055_");
    public static final Item f_42065_ = new Item("item.f_42065_");
    public static final Item f_42251_ = new Item("item.f_42251_");
    public static final Item f_42258_ = new Item("item.f_42258_");
    public static final Item f_42364_ = new Item("item.f_42364_");
    public static final Item f_42448_ = new Item("item.f_42448_");
    public static final Item f_42754_ = new Item("item.f_42754_");
    public static final Item f_42778_ = new Item("item.f_42778_");
    public static final Item f_42779_ = new Item("item.f_42779_");
    public static final Item f_42781_ = new Item("item.f_42781_");
    public static final Item f_42782_ = new Item("item.f_42782_");
    public static final Item f_42783_ = new Item("item.f_42783_");
}

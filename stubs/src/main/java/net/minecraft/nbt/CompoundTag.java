// Stand-in for Minecraft 1.20.1: NBT data; the mod only passes null.
package net.minecraft.nbt;

public class CompoundTag {
}

// Stand-in for Minecraft 1.20.1: the key of a registered thing, such as a dimension.
package net.minecraft.resources;

public class ResourceKey<T> {
    private final ResourceLocation location;

    public ResourceKey(ResourceLocation location) { this.location = location; }

    @Override public String toString() { return "ResourceKey[" + location + "]"; }
}

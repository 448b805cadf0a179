// Stand-in for Minecraft 1.20.1: a tag name; blocks list the tags they are in.
package net.minecraft.tags;

public final class TagKey<T> {
    private final String id;

    public TagKey(String id) { this.id = id; }

    @Override public String toString() { return "#" + id; }
}

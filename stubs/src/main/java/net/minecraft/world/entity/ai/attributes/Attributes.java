// Stand-in for Minecraft 1.20.1: the attributes the mod reads.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    private Attributes() {}

    public static final Attribute f_22276_ = new Attribute("generic.max_health");
}

// Stand-in for Minecraft 1.20.1: the sounds a material makes when hit and when broken.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType NONE = new SoundType("none");
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType GRASS = new SoundType("grass");

    /**
     * Only these two sounds exist here; Minecraft's also hold step, place and fall sounds.
     */
    private final SoundEvent hit, brk;

    public SoundType(String material) {
        hit = new SoundEvent("block." + material + ".hit");
        brk = new SoundEvent("block." + material + ".break");
    }

    public SoundEvent m_56775_() { return brk; }
    public SoundEvent m_56778_() { return hit; }
}

// Stand-in for Minecraft 1.20.1: the effects the mod gives.
package net.minecraft.world.effect;

/**
 * Holds only names, unlike Minecraft's registered, colored effects.
 */
public final class MobEffects {
    private MobEffects() {}

    public static final MobEffect f_19596_ = new MobEffect("speed");
    public static final MobEffect f_19600_ = new MobEffect("strength");
    public static final MobEffect f_19607_ = new MobEffect("fire_resistance");
    public static final MobEffect f_216964_ = new MobEffect("darkness");
}

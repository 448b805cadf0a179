// Stand-in for Minecraft 1.20.1: an effect on an entity, counting down each tick.
package net.minecraft.world.effect;

/**
 * Nothing here lowers duration, unlike Minecraft's instance, whose tick counts it down.
 */
public class MobEffectInstance {
    public final MobEffect effect;
    public int duration;
    public final int amplifier;
    public final boolean ambient, visible, showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier;
        this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
    }
}

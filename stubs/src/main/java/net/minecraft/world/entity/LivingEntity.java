// Stand-in for Minecraft 1.20.1: an entity with health, a max-health attribute, effects and hands.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    public final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private float health;
    public int swings;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        attributes.put(Attributes.f_22276_, new AttributeInstance(type.maxHealth));
        health = type.maxHealth;
    }

    public float m_21223_() { return health; }
    /**
     * Base value only; Minecraft also applies attribute modifiers.
     */
    public float m_21233_() { return (float) attributes.get(Attributes.f_22276_).getBaseValue(); }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    public AttributeInstance m_21051_(Attribute a) { return attributes.get(a); }
    public double m_21172_(Attribute a) { return attributes.get(a).getBaseValue(); }

    /** Keeps the stronger or longer of an old and a new instance of the same effect. */
    public boolean m_7292_(MobEffectInstance e) {
        MobEffectInstance old = effects.get(e.effect);
        if (old != null && old.amplifier > e.amplifier) return false;
        if (old != null && old.amplifier == e.amplifier && old.duration >= e.duration) return false;
        effects.put(e.effect, e);
        return true;
    }

    public ItemStack m_21205_() { return hands[0]; }
    public ItemStack m_21206_() { return hands[1]; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }
    /**
     * Only counts calls; Minecraft also animates the swing.
     */
    public void m_21011_(InteractionHand hand, boolean broadcast) { swings++; }

    /**
     * Subtracts the raw amount, without Minecraft's armor, invulnerability ticks or events.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_() || health <= 0) return false;
        m_21153_(health - amount);
        return true;
    }

    @Override public void tick() {
        super.tick();
        effects.values().removeIf(e -> --e.duration <= 0);
        // Removes dead non-players at once; Minecraft first plays a death animation.
        if (health <= 0 && !(this instanceof net.minecraft.world.entity.player.Player)) m_146870_();
    }
}

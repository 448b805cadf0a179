// Stand-in for Minecraft 1.20.1: an attribute's value on one entity.
package net.minecraft.world.entity.ai.attributes;

/**
 * Holds a base value only; Minecraft's also keeps modifiers.
 */
public class AttributeInstance {
    private double base;

    public AttributeInstance(double base) { this.base = base; }

    public double getBaseValue() { return base; }
    public void m_22100_(double value) { base = value; }
}

// Stand-in for Minecraft 1.20.1: the kinds of entity the mod names, each with its size and the
// class it creates. f_20495_, f_20530_, f_20481_ and f_20458_ are hostile types of unsure identity.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Monster> f_20501_ = new EntityType<>("zombie", 0.6f, 1.95f, 20, Monster::new);
    public static final EntityType<Monster> f_20524_ = new EntityType<>("skeleton", 0.6f, 1.99f, 20, Monster::new);
    public static final EntityType<Spider> f_20479_ = new EntityType<>("spider", 1.4f, 0.9f, 16, Spider::new);
    public static final EntityType<Creeper> f_20558_ = new EntityType<>("creeper", 0.6f, 1.7f, 20, Creeper::new);
    public static final EntityType<EnderMan> f_20566_ = new EntityType<>("enderman", 0.6f, 2.9f, 40, EnderMan::new);
    public static final EntityType<Monster> f_20495_ = new EntityType<>("husk", 0.6f, 1.95f, 20, Monster::new);
    public static final EntityType<Monster> f_20530_ = new EntityType<>("zombie_villager", 0.6f, 1.95f, 20, Monster::new);
    public static final EntityType<Monster> f_20481_ = new EntityType<>("stray", 0.6f, 1.99f, 20, Monster::new);
    public static final EntityType<Monster> f_20458_ = new EntityType<>("witch", 0.6f, 1.95f, 26, Monster::new);
    public static final EntityType<Entity> PLAYER = new EntityType<>("player", 0.6f, 1.8f, 20, null);

    public final String name;
    /**
     * Max health sits on the type here, unlike Minecraft, where it comes from each mob's
     * attributes.
     */
    public final float width, height, maxHealth;
    private final BiFunction<EntityType<T>, Level, T> factory;

    public EntityType(String name, float width, float height, float maxHealth, BiFunction<EntityType<T>, Level, T> factory) {
        this.name = name; this.width = width; this.height = height; this.maxHealth = maxHealth; this.factory = factory;
    }

    public T m_20615_(Level level) { return factory == null ? null : factory.apply(this, level); }
}

// Stand-in for Minecraft 1.20.1: a mob with a target, navigation, and look and move controls.
// Each tick it heads for its target along its navigation's path and falls when unsupported.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl();
    private final MoveControl moveControl = new MoveControl(this);
    public MobSpawnType spawnType;

    protected Mob(EntityType<?> type, Level level) { super(type, level); }

    public LivingEntity m_5448_() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    public MoveControl m_21566_() { return moveControl; }

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData data, CompoundTag tag) {
        spawnType = reason;
        m_21153_(m_21233_());
        return data;
    }

    @Override public void tick() {
        super.tick();
        if (level.f_46443_ || !m_6084_()) return;
        // Heads for any target without AI goals; Minecraft mobs chase only through their goals.
        if (target != null && f_19797_ % 20 == 0) navigation.moveTo(target, 1.0);
        navigation.tick();
        moveControl.tick();
    }
}

// Stand-in for Minecraft 1.20.1: the difficulty at a place, as finalizeSpawn receives it.
package net.minecraft.world;

public class DifficultyInstance {
    public final Difficulty difficulty;

    public DifficultyInstance(Difficulty difficulty) { this.difficulty = difficulty; }
}

// Stand-in for Minecraft 1.20.1: the math helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static int m_14045_(int v, int lo, int hi) { return v < lo ? lo : Math.min(v, hi); }
    public static int m_14167_(float v) { return (int) Math.ceil(v); }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
}

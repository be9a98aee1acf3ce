// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.util;

public final class Mth {
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }

    private Mth() {}
}

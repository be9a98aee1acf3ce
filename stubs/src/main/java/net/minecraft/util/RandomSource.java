// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.util;

import java.util.Random;

/** A seedable random source. */
public class RandomSource {
    private final Random random;

    private RandomSource(long seed) { random = new Random(seed); }

    public static RandomSource m_216335_(long seed) { return new RandomSource(seed); }

    public float m_188501_() { return random.nextFloat(); }

    public double m_188500_() { return random.nextDouble(); }

    public int m_188503_(int bound) { return random.nextInt(bound); }

    public long m_188505_() { return random.nextLong(); }
}

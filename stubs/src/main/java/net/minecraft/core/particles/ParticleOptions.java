// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.core.particles;

public class ParticleOptions {
    private final String name;

    public ParticleOptions(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}

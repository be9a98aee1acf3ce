// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.effect;

public class MobEffect {
    private final String name;

    public MobEffect(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}

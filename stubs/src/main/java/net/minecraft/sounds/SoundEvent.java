// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.sounds;

public class SoundEvent {
    private final String name;

    public SoundEvent(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}

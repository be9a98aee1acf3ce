// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}

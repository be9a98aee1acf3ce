// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, AQUA, RED, LIGHT_PURPLE, YELLOW
}

// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}

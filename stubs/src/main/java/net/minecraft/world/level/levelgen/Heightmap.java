// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        MOTION_BLOCKING
    }
}

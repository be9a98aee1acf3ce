// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity;

public enum MobCategory {
    MISC
}

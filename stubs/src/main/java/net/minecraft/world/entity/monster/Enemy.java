// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity.monster;

/** Marks hostile creatures. */
public interface Enemy {
}

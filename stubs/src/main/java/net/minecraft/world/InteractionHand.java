// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}

// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}

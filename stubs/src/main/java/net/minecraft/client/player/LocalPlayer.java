// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The in-process client's copy of the player (same UUID as its server player). */
public class LocalPlayer extends Player {
    public LocalPlayer(Level level, UUID uuid) { super(level, uuid); }
}

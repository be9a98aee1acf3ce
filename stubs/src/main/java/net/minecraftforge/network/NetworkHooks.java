// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public final class NetworkHooks {
    /** Tells clients to create the entity; the in-process client shares the server's entities. */
    public record SpawnPacket(Entity entity) implements Packet<ClientGamePacketListener> {}

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) { return new SpawnPacket(entity); }

    private NetworkHooks() {}
}

/*
 * Carries an entity id and a fuse length in a packet whose handler passes them to
 * QueenFlash.start, run only on the client.
 */
package com.pelrevel.crossbowpath;

import com.pelrevel.crossbowpath.client.QueenFlash;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Tells clients to start the Queen mark flash on an entity for the given fuse length. */
public class QueenFlashPacket {

    private final int entityId;
    private final int fuseTicks;

    public QueenFlashPacket(int entityId, int fuseTicks) {
        this.entityId = entityId;
        this.fuseTicks = fuseTicks;
    }

    public static void encode(QueenFlashPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.entityId);
        buf.m_130130_(msg.fuseTicks);
    }

    public static QueenFlashPacket decode(FriendlyByteBuf buf) {
        // Reads the two ints in the same order encode wrote them; swapping either side would mix
        // up the id and the fuse.
        return new QueenFlashPacket(buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(QueenFlashPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork defers the call to the main thread, and DistExecutor runs it only on the
        // client dist, so a dedicated server never loads QueenFlash.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT, () -> () -> QueenFlash.start(msg.entityId, msg.fuseTicks)));
        context.setPacketHandled(true);
    }
}

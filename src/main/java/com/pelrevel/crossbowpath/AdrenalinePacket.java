/*
 * Signals the client to start the adrenaline effect, with an empty body. encode writes no bytes
 * and decode reads none. handle queues AdrenalineRush::trigger on the game thread, and only on the
 * client.
 */
package com.pelrevel.crossbowpath;

import com.pelrevel.crossbowpath.client.AdrenalineRush;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Tells the empowered player's client to start the adrenaline screen effect. Carries nothing. */
public class AdrenalinePacket {

    public static void encode(AdrenalinePacket msg, FriendlyByteBuf buf) {
    }

    public static AdrenalinePacket decode(FriendlyByteBuf buf) {
        return new AdrenalinePacket();
    }

    public static void handle(AdrenalinePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The Dist.CLIENT check keeps a dedicated server from loading the client-only
        // AdrenalineRush class when the queued work runs.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> AdrenalineRush::trigger));
        context.setPacketHandled(true);
    }
}

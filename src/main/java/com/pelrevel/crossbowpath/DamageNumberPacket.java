/*
 * Carries a floating number's position, value, colour, sign flag and scale from server to client.
 * encode and decode walk the same seven fields in the same order. handle queues a
 * DamageNumberRenderer.add call on the game thread with the decoded values. In CrossbowPathTest,
 * amount 7 with plus set, colour 0x55FF88 and scale 2.0 is drawn as "+7" in colour ff55ff88 at
 * scale 0.044.
 */
package com.pelrevel.crossbowpath;

import com.pelrevel.crossbowpath.client.DamageNumberRenderer;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Tells clients to pop a floating number (bleed damage or heal amount) at a point. */
public class DamageNumberPacket {

    private final double x;
    private final double y;
    private final double z;
    /**
     * The renderer draws this as the number's text; when plus is true it gets a leading "+", so 7
     * becomes "+7".
     */
    private final int amount;
    /**
     * Colour as an RGB int; the drawn colour gains an ff prefix, so 0x55FF88 is drawn as ff55ff88.
     */
    private final int color;
    private final boolean plus;
    private final float scale;

    public DamageNumberPacket(double x, double y, double z, int amount, int color, boolean plus, float scale) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.amount = amount;
        this.color = color;
        this.plus = plus;
        this.scale = scale;
    }

    /**
     * Field order here must match decode.
     */
    public static void encode(DamageNumberPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        // amount goes through the m_130130_ and m_130242_ pair, so changing either side alone
        // shifts every field read after it.
        buf.m_130130_(msg.amount);
        buf.writeInt(msg.color);
        buf.writeBoolean(msg.plus);
        buf.writeFloat(msg.scale);
    }

    public static DamageNumberPacket decode(FriendlyByteBuf buf) {
        return new DamageNumberPacket(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.m_130242_(),
                buf.readInt(), buf.readBoolean(), buf.readFloat());
    }

    public static void handle(DamageNumberPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // DistExecutor keeps the client-only renderer call off dedicated servers.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> DamageNumberRenderer.add(
                msg.x, msg.y, msg.z, msg.amount, msg.color, msg.plus, msg.scale)));
        context.setPacketHandled(true);
    }
}

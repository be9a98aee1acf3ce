// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Messages by index; a message sent is encoded, decoded and handled for the in-process client. */
public class SimpleChannel {
    private record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new TreeMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public ResourceLocation name() { return name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byIndex.putIfAbsent(index, new Message<>(type, encoder, decoder, handler)) != null) {
            throw new IllegalArgumentException("Message index " + index + " is taken on " + name);
        }
    }

    /** The message classes by index. */
    public Map<Integer, Class<?>> messages() {
        Map<Integer, Class<?>> types = new TreeMap<>();
        byIndex.forEach((index, m) -> types.put(index, m.type()));
        return types;
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        int index = byIndex.entrySet().stream().filter(e -> e.getValue().type() == message.getClass())
                .map(Map.Entry::getKey).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass()));
        if (!target.reachesClient()) return;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(index);
        encode(byIndex.get(index), message, buf);
        // Encoding, decoding, the handler and its queued work all run inside send on the caller's
        // thread; Forge writes the bytes to the connection and the receiver handles them later.
        receive(byIndex.get(buf.m_130242_()), buf);
    }

    private static <M> void encode(Message<M> m, Object message, FriendlyByteBuf buf) {
        m.encoder().accept(m.type().cast(message), buf);
    }

    private static <M> void receive(Message<M> m, FriendlyByteBuf buf) {
        M decoded = m.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context();
        m.handler().accept(decoded, () -> context);
        context.runQueued();
    }
}

// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Who a message goes to; here the only receiver is the in-process client, if there is one. */
public class PacketDistributor<T> {
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(PacketDistributor::clientNear);
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(PacketDistributor::isClient);

    private final Predicate<T> reachesClient;

    private PacketDistributor(Predicate<T> reachesClient) { this.reachesClient = reachesClient; }

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(() -> reachesClient.test(target.get()));
    }

    private static boolean isClient(Player player) {
        Player client = Minecraft.m_91087_().f_91074_;
        return client != null && client.m_20148_().equals(player.m_20148_());
    }

    /** The client's player stands in that dimension within the radius of the point. */
    private static boolean clientNear(TargetPoint point) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || !mc.f_91073_.m_46472_().equals(point.dimension)) return false;
        Player player = mc.f_91073_.m_46003_(mc.f_91074_.m_20148_());
        if (player == null) return false;
        double dx = player.m_20185_() - point.x, dy = player.m_20186_() - point.y, dz = player.m_20189_() - point.z;
        // Counts a distance of exactly the radius as in range; the game's broadcast takes only
        // strictly smaller distances, so radius 8 and a player 8 blocks away differ.
        return dx * dx + dy * dy + dz * dz <= point.radius * point.radius;
    }

    public static class PacketTarget {
        private final Supplier<Boolean> reachesClient;

        PacketTarget(Supplier<Boolean> reachesClient) { this.reachesClient = reachesClient; }

        public boolean reachesClient() { return reachesClient.get(); }
    }

    public static final class TargetPoint {
        final double x, y, z, radius;
        final ResourceKey<Level> dimension;

        public TargetPoint(double x, double y, double z, double radius, ResourceKey<Level> dimension) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.radius = radius;
            this.dimension = dimension;
        }
    }
}

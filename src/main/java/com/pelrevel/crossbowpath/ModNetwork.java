/*
 * Sets up the mod's SimpleChannel with protocol version "1"; both sides accept only an identical
 * version string. register() binds three packet classes to the discriminators 0, 1 and 2, and
 * sendNear sends a message to players within 48 blocks of a point in the given level's dimension.
 */
package com.pelrevel.crossbowpath;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * 网络通道。
 */
public final class ModNetwork {

    private static final String VERSION = "1";
    private static final double RANGE = 48.0D;

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(CrossbowPath.MODID, "main"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals);

    public static void register() {
        // The discriminators 0, 1 and 2 identify each packet class on the wire, so both sides must
        // register the same classes under the same numbers.
        CHANNEL.registerMessage(0, DamageNumberPacket.class,
                DamageNumberPacket::encode, DamageNumberPacket::decode, DamageNumberPacket::handle);
        CHANNEL.registerMessage(1, AdrenalinePacket.class,
                AdrenalinePacket::encode, AdrenalinePacket::decode, AdrenalinePacket::handle);
        CHANNEL.registerMessage(2, QueenFlashPacket.class,
                QueenFlashPacket::encode, QueenFlashPacket::decode, QueenFlashPacket::handle);
    }

    /** 向以 (x,y,z) 为中心、{@link #RANGE} 格内的玩家广播。 */
    public static void sendNear(ServerLevel level, double x, double y, double z, Object message) {
        // The target point carries the level's dimension key, so players in other dimensions are
        // excluded even when their coordinates match.
        CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                x, y, z, RANGE, level.m_46472_())), message);
    }

    private ModNetwork() {}
}

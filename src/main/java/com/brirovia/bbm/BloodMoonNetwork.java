/*
 * Sets up the mod's network channel and sends Blood Moon packets from the server to one player or
 * to every connected player. register must run before any send, because it assigns the message
 * ids: sync gets 0 and damage gets 1, in the same order on both sides.
 */
package com.brirovia.bbm;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class BloodMoonNetwork {

    private static final String PROTO = "1";

    /**
     * Client and server accept each other only when both report protocol "1".
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("examplemod", "main"),
            () -> PROTO,
            PROTO::equals,
            PROTO::equals
    );

    private BloodMoonNetwork() {
    }

    public static void register() {
        int id = 0;
        // Ids follow call order, so a message added at the end leaves the existing ids unchanged.
        CHANNEL.registerMessage(id++, BloodMoonSyncPacket.class,
                BloodMoonSyncPacket::encode, BloodMoonSyncPacket::decode, BloodMoonSyncPacket::handle);
        CHANNEL.registerMessage(id++, BloodMoonDamagePacket.class,
                BloodMoonDamagePacket::encode, BloodMoonDamagePacket::decode, BloodMoonDamagePacket::handle);
    }

    public static void sendTo(ServerPlayer player, boolean active, float intensity) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new BloodMoonSyncPacket(active, intensity));
    }

    public static void sendToAll(boolean active, float intensity) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), new BloodMoonSyncPacket(active, intensity));
    }
}

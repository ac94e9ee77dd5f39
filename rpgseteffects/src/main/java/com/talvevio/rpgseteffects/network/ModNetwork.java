/*
 * Creates the mod's network channel and binds each message class to its encoder, decoder, handler
 * and allowed direction. register() must run before any of these messages are sent or received.
 */
package com.talvevio.rpgseteffects.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {

    private static final String PROTOCOL_VERSION = "1";

    /**
     * The channel is named rpgseteffects:main. Both the client-side and server-side checks accept
     * only the exact string "1", so a peer reporting any other protocol version is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("rpgseteffects", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {

        // Message ids follow registration order: OpenSetMenuPacket 0, SyncSetEquipmentPacket 1,
        // SyncEliteMobPacket 2, SyncArtifactModifiersMsg 3. Reordering or inserting a registration
        // shifts every id after it, so both sides must run the same code.
        int id = 0;

        CHANNEL.registerMessage(
                id++,
                OpenSetMenuPacket.class,
                OpenSetMenuPacket::encode,
                OpenSetMenuPacket::decode,
                OpenSetMenuPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
                id++,
                SyncSetEquipmentPacket.class,
                SyncSetEquipmentPacket::encode,
                SyncSetEquipmentPacket::decode,
                SyncSetEquipmentPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        CHANNEL.registerMessage(
                id++,
                SyncEliteMobPacket.class,
                SyncEliteMobPacket::encode,
                SyncEliteMobPacket::decode,
                SyncEliteMobPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        CHANNEL.registerMessage(
                id++,
                SyncArtifactModifiersMsg.class,
                SyncArtifactModifiersMsg::encode,
                SyncArtifactModifiersMsg::decode,
                SyncArtifactModifiersMsg::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
    }
}

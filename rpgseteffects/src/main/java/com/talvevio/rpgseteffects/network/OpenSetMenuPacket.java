/*
 * Client-to-server message that carries no data. encode writes nothing and decode returns a fresh
 * instance. handle schedules the opening of the set equipment menu for the player who sent it.
 */
package com.talvevio.rpgseteffects.network;

import com.talvevio.rpgseteffects.system.slot.SetEquipmentHelper;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Cliente → servidor: pide abrir el menú de equipamiento de sets (sin datos).
 */
public class OpenSetMenuPacket {

    public OpenSetMenuPacket() {
    }

    public static void encode(OpenSetMenuPacket msg, FriendlyByteBuf buf) {
    }

    public static OpenSetMenuPacket decode(FriendlyByteBuf buf) {

        return new OpenSetMenuPacket();
    }

    public static void handle(OpenSetMenuPacket msg, Supplier<NetworkEvent.Context> ctx) {

        NetworkEvent.Context context = ctx.get();

        // enqueueWork runs the menu opening later on the main thread, not on the network thread. A
        // null sender, meaning the message did not come from a player, is ignored.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender != null) {
                SetEquipmentHelper.open(sender);
            }
        });

        context.setPacketHandled(true);
    }
}

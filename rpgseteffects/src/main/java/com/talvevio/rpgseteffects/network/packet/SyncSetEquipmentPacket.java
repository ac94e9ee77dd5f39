/*
 * Carries a player's set-equipment capability from server to client as a single NBT compound. The
 * server side builds it from the capability's serialized tag, encode and decode move that tag
 * through the buffer, and handle passes it on to the client handler.
 */
package com.talvevio.rpgseteffects.network.packet;

import com.talvevio.rpgseteffects.client.ClientPacketHandlers;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentCapability;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncSetEquipmentPacket {
    private final CompoundTag data;

    public SyncSetEquipmentPacket(SetEquipmentCapability cap) {
        this.data = cap.serializeNBT();
    }

    public SyncSetEquipmentPacket(CompoundTag data) {
        this.data = data;
    }

    public static void encode(SyncSetEquipmentPacket msg, FriendlyByteBuf buf) {
        buf.m_130079_(msg.data);
    }

    public static SyncSetEquipmentPacket decode(FriendlyByteBuf buf) {
        return new SyncSetEquipmentPacket(buf.m_130260_());
    }

    /**
     * The client call is queued with enqueueWork, not run inside the network callback.
     * DistExecutor runs it only on the client distribution, so elsewhere the queued task does
     * nothing. The tag is rewrapped in the network-package class of the same name because that is
     * the type the handler takes.
     */
    public static void handle(SyncSetEquipmentPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            () -> ClientPacketHandlers.handleSetEquipment(new com.talvevio.rpgseteffects.network.SyncSetEquipmentPacket(msg.data))
        ));
        context.setPacketHandled(true);
    }

    public CompoundTag getData() {
        return data;
    }
}

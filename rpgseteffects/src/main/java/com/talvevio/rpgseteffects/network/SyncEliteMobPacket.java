/*
 * Carries a server-side elite status for one entity to the client. The message holds an entity id,
 * an elite flag and a level, and writes and reads them in a fixed order. On arrival the handler
 * queues client-only code that passes the whole message to ClientPacketHandlers.handleEliteMob.
 */
package com.talvevio.rpgseteffects.network;

import com.talvevio.rpgseteffects.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncEliteMobPacket {

    private final int entityId;
    private final boolean isElite;
    private final int eliteLevel;

    public SyncEliteMobPacket(int entityId, boolean isElite, int eliteLevel) {
        this.entityId = entityId;
        this.isElite = isElite;
        this.eliteLevel = eliteLevel;
    }

    /**
     * The write order int, boolean, int must match decode exactly. Changing one method without the
     * other shifts every field that follows.
     */
    public static void encode(SyncEliteMobPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.writeBoolean(msg.isElite);
        buf.writeInt(msg.eliteLevel);
    }

    public static SyncEliteMobPacket decode(FriendlyByteBuf buf) {

        return new SyncEliteMobPacket(
                buf.readInt(),
                buf.readBoolean(),
                buf.readInt()
        );
    }

    public static void handle(SyncEliteMobPacket msg, Supplier<NetworkEvent.Context> ctx) {

        NetworkEvent.Context context = ctx.get();

        // enqueueWork moves the handler off the network thread. DistExecutor runs the inner
        // supplier only on the CLIENT distribution, so ClientPacketHandlers is never reached on a
        // dedicated server.
        context.enqueueWork(() ->

                DistExecutor.unsafeRunWhenOn(
                        Dist.CLIENT,
                        () -> () -> ClientPacketHandlers.handleEliteMob(msg)
                )
        );

        // The packet is marked handled right away, even though the real work runs later from the
        // queue.
        context.setPacketHandled(true);
    }

    public int getEntityId() {
        return entityId;
    }

    public boolean isElite() {
        return isElite;
    }

    public int getEliteLevel() {
        return eliteLevel;
    }
}

// Stand-in for Minecraft's ServerGamePacketListenerImpl (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.server.network;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A player's connection (ServerPlayer.f_8906_). Packets sent are delivered at once to the
 * player's client (its LocalPlayer), which applies them. It also keeps the client's copies of the
 * entities the player tracks (same id and UUID, made from the same EntityType).
 */
public class ServerGamePacketListenerImpl {
    private LocalPlayer client;
    private final java.util.Map<Integer, Object[]> lastState = new java.util.HashMap<>();

    /** send(packet) */
    public void m_9829_(Packet<?> packet) {
        if (client != null) client.receivePacket(packet);
    }

    public void setClient(LocalPlayer client) {
        this.client = client;
        lastState.clear();
    }

    /** Stand-in: the player sees an entity: its client gets (or moves) its copy of it. */
    public void entityShown(Entity entity) {
        if (client == null || entity instanceof Player) return;
        Level clientLevel = client.m_9236_();
        if (clientLevel.m_46472_() != entity.m_9236_().m_46472_()) return;
        Entity copy = clientLevel.m_6815_(entity.m_19879_());
        if (copy == null) {
            copy = entity.m_6095_().create(clientLevel);
            if (copy == null) return;
            copy.setId(entity.m_19879_());
            copy.setUUID(entity.m_20148_());
            clientLevel.m_7967_(copy);
        }
        copy.setPos(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        // synced entity data: sent when it changes on the server (the client may change its copy meanwhile)
        Object[] state = {entity.getCustomName(), entity.isCustomNameVisible(), entity.hasGlowingTag()};
        Object[] last = lastState.put(entity.m_19879_(), state);
        if (last == null || !java.util.Arrays.equals(last, state)) {
            copy.m_6593_(entity.getCustomName());
            copy.m_20340_(entity.isCustomNameVisible());
            if (last == null || !last[2].equals(state[2])) copy.m_146915_(entity.hasGlowingTag());
        }
    }

    /** Stand-in: the player no longer sees an entity: its client drops the copy. */
    public void entityHidden(Entity entity) {
        if (client == null) return;
        lastState.remove(entity.m_19879_());
        Entity copy = client.m_9236_().m_6815_(entity.m_19879_());
        if (copy != null && copy != client) client.m_9236_().removeEntity(copy);
    }
}

/*
 * Puts and takes UUID-keyed modifiers on one player attribute, then sends a
 * ClientboundUpdateAttributesPacket through sync so the client sees the change. A null from
 * m_21051_ ends either call before any change or packet, and removal sends a packet only when the
 * player is a ServerPlayer.
 */
package com.talvevio.rpgseteffects.util;

import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

public class RPGAttributeHelper {

    public static void applyPlayerModifier(ServerPlayer player, Attribute attr, UUID id, double value, String name, AttributeModifier.Operation op) {
        AttributeInstance inst = player.m_21051_(attr);
        if (inst == null) return;

        // Removing the id first lets a repeat call with the same id replace the earlier modifier,
        // with a new value or operation, instead of sitting beside it.
        inst.m_22120_(id);
        AttributeModifier mod = new AttributeModifier(id, name, value, op);
        inst.m_22118_(mod);

        sync(player);
    }

    public static void removePlayerModifier(Player player, Attribute attr, UUID id) {
        AttributeInstance inst = player.m_21051_(attr);
        if (inst == null) return;

        if (inst.m_22111_(id) != null) {
            inst.m_22120_(id);
        }

        if (player instanceof ServerPlayer sp) {
            sync(sp);
        }
    }

    public static void sync(ServerPlayer player) {
        try {
            // Any exception from building or sending the packet is swallowed, so a failure only
            // leaves the client without this update.
            player.f_8906_.m_9829_(new ClientboundUpdateAttributesPacket(player.m_19879_(), player.m_21204_().m_22170_()));
        } catch (Exception ignored) {}
    }
}

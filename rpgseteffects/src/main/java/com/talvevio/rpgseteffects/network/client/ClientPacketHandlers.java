/*
 * Applies server sync packets on the client. Set-equipment data replaces the local player's
 * capability state, and elite-mob data is written onto a monster's persistent data. Each handler
 * returns early when no player or level is loaded, so those packets are dropped.
 */
package com.talvevio.rpgseteffects.network.client;

import com.talvevio.rpgseteffects.network.SyncEliteMobPacket;
import com.talvevio.rpgseteffects.network.SyncSetEquipmentPacket;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentCapability;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ClientPacketHandlers {
    private ClientPacketHandlers() {
    }

    public static void handleSetEquipment(SyncSetEquipmentPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null) return;
        // The packet's NBT overwrites the capability state; if the player lacks the capability,
        // nothing happens.
        player.getCapability(SetEquipmentCapability.CAPABILITY).ifPresent(cap -> cap.deserializeNBT(msg.getData()));
    }

    public static void handleEliteMob(SyncEliteMobPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        Entity entity = mc.f_91073_.m_6815_(msg.getEntityId());
        // A missing entity, or one that is not a Monster, is ignored.
        if (entity instanceof Monster mob) {
            mob.getPersistentData().m_128379_("rpgseteffects_elite_mob", msg.isElite());
            mob.getPersistentData().m_128405_("rpgseteffects_elite_level", msg.getEliteLevel());
        }
    }
}

// Stand-in for Minecraft's ClientboundRemoveMobEffectPacket (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** An effect removed from an entity; the client entity with that id loses it too. */
public class ClientboundRemoveMobEffectPacket implements Packet<Object> {
    private final int entityId;
    private final MobEffect effect;

    public ClientboundRemoveMobEffectPacket(int entityId, MobEffect effect) {
        this.entityId = entityId;
        this.effect = effect;
    }

    @Override public void applyOnClient(LocalPlayer player) {
        Entity entity = player.m_19879_() == entityId ? player : player.m_9236_().m_6815_(entityId);
        if (entity instanceof LivingEntity living) living.m_21195_(effect);
    }
}

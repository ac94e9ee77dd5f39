// Stand-in for Minecraft's ClientboundUpdateMobEffectPacket (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** An effect added to or changed on an entity; the client entity with that id gets a copy of it. */
public class ClientboundUpdateMobEffectPacket implements Packet<Object> {
    private final int entityId;
    private final MobEffectInstance effect;

    public ClientboundUpdateMobEffectPacket(int entityId, MobEffectInstance effect) {
        this.entityId = entityId;
        this.effect = new MobEffectInstance(effect);
    }

    @Override public void applyOnClient(LocalPlayer player) {
        Entity entity = player.m_19879_() == entityId ? player : player.m_9236_().m_6815_(entityId);
        if (!(entity instanceof LivingEntity living)) return;
        living.m_21195_(effect.m_19544_());
        living.m_7292_(new MobEffectInstance(effect));
    }
}

// Stand-in for Minecraft's ClientboundUpdateAttributesPacket (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * The values of some attributes of an entity, copied when the packet is made. On the client the entity with that id
 * gets each attribute's base value and exactly these modifiers.
 */
public class ClientboundUpdateAttributesPacket implements Packet<Object> {
    private final int entityId;
    private final List<AttributeSnapshot> attributes = new ArrayList<>();

    public ClientboundUpdateAttributesPacket(int entityId, Collection<AttributeInstance> instances) {
        this.entityId = entityId;
        for (AttributeInstance instance : instances) {
            attributes.add(new AttributeSnapshot(instance.m_22099_(), instance.m_22115_(),
                    new ArrayList<>(instance.m_22122_())));
        }
    }

    @Override public void applyOnClient(LocalPlayer player) {
        Entity entity = player.m_19879_() == entityId ? player : player.m_9236_().m_6815_(entityId);
        // Minecraft skips a missing entity but throws IllegalStateException for a non-living one;
        // this stub skips both.
        if (!(entity instanceof LivingEntity living)) return;
        for (AttributeSnapshot snapshot : attributes) {
            AttributeInstance instance = living.m_21051_(snapshot.attribute());
            if (instance == null) continue;
            instance.m_22100_(snapshot.base());
            for (AttributeModifier old : new ArrayList<>(instance.m_22122_())) instance.m_22130_(old);
            for (AttributeModifier modifier : snapshot.modifiers()) instance.m_22118_(modifier);
        }
    }

    public record AttributeSnapshot(Attribute attribute, double base, Collection<AttributeModifier> modifiers) {
    }
}

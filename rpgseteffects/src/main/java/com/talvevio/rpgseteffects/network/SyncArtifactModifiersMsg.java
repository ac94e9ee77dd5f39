/*
 * Carries one living entity's attribute modifiers from server to client and applies them there.
 * encode and decode must keep the same field order: entity id, entry count, then a UUID and a
 * ModifierData for each entry. On the client, handle finds the entity by id and installs each
 * modifier on the matching attribute. It also records every applied entry in a static cache shared
 * across messages.
 */
package com.talvevio.rpgseteffects.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class SyncArtifactModifiersMsg {

    /**
     * Received ModifierData keyed by modifier UUID; handle only adds or replaces entries and never
     * removes them.
     */
    public static final Map<UUID, ModifierData> CLIENT_CACHE = new ConcurrentHashMap<>();

    private int entityId;
    private int modifierCount;
    private Map<UUID, ModifierData> modifiers;

    public SyncArtifactModifiersMsg(int entityId, Map<UUID, ModifierData> modifiers) {
        this.entityId = entityId;
        // The size is captured here so encode can write it ahead of the entries, which is how
        // decode knows how many entries follow.
        this.modifierCount = modifiers.size();
        this.modifiers = modifiers;
    }

    public static void encode(SyncArtifactModifiersMsg msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.writeInt(msg.modifierCount);
        for (Map.Entry<UUID, ModifierData> entry : msg.modifiers.entrySet()) {
            buf.m_130077_(entry.getKey());
            entry.getValue().write(buf);
        }
    }

    public static SyncArtifactModifiersMsg decode(FriendlyByteBuf buf) {
        int entityId = buf.readInt();
        int count = buf.readInt();
        Map<UUID, ModifierData> map = new HashMap<>();
        for (int i = 0; i < count; i++) {
            UUID uuid = buf.m_130259_();
            map.put(uuid, ModifierData.read(buf));
        }
        return new SyncArtifactModifiersMsg(entityId, map);
    }

    public static void handle(SyncArtifactModifiersMsg msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers the block to the main thread, and DistExecutor keeps this client-only
        // code from running on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Minecraft mc = Minecraft.m_91087_();
            ClientLevel world = mc.f_91073_;
            // With no client level the whole message is dropped, so nothing reaches the cache
            // either.
            if (world == null) return;

            Entity entity = world.m_6815_(msg.entityId);
            if (entity instanceof LivingEntity living) {
                // Update cache and apply modifiers
                for (ModifierData data : msg.modifiers.values()) {
                    CLIENT_CACHE.put(data.uuid, data);
                    
                    // Apply to client entity
                    var inst = living.m_21051_(data.attribute);
                    // An attribute the entity lacks skips only the apply step; the entry has
                    // already been cached above.
                    if (inst != null) {
                        inst.m_22120_(data.uuid);
                        inst.m_22118_(data.modifier);
                    }
                }
            }
        }));
        ctx.get().setPacketHandled(true);
    }

    public record ModifierData(Attribute attribute, UUID uuid, AttributeModifier modifier) {
        public void write(FriendlyByteBuf buf) {
            // The attribute is sent as its registry key and looked up again in read.
            buf.m_130085_(ForgeRegistries.ATTRIBUTES.getKey(attribute));
            buf.m_130077_(uuid);
            buf.m_130070_(modifier.m_22214_());
            buf.writeDouble(modifier.m_22218_());
            // The operation travels as its enum ordinal, so read depends on both sides having the
            // same Operation constants in the same order.
            buf.writeInt(modifier.m_22217_().ordinal());
        }

        public static ModifierData read(FriendlyByteBuf buf) {
            Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(buf.m_130281_());
            UUID uuid = buf.m_130259_();
            String name = buf.m_130277_();
            double amount = buf.readDouble();
            AttributeModifier.Operation op = AttributeModifier.Operation.values()[buf.readInt()];
            // The rebuilt modifier takes the record's uuid as its id. ArtifactSyncHandler fills
            // that uuid from the modifier itself, so the two match.
            return new ModifierData(attr, uuid, new AttributeModifier(uuid, name, amount, op));
        }
    }
}

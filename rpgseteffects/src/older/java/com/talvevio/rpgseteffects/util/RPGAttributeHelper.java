package com.talvevio.rpgseteffects.util;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Przenośny helper atrybutów:
 * - aplikowanie modyfikatora na atrybuty gracza,
 * - rejestrowanie atrybutów broni (poprzez item modifiers).
 */
public class RPGAttributeHelper {

    /**
     * Dodaje/aktualizuje modyfikator atrybutu na podanym graczu.
     */
    public static void applyPlayerModifier(ServerPlayer player, Attribute attr, UUID modifierUUID, double amount, String name, AttributeModifier.Operation op) {
        // Null when the player lacks this attribute; then nothing changes and no packet is sent.
        AttributeInstance inst = player.getAttribute(attr);
        if (inst == null) return;

        // remove old if present
        inst.removeModifier(modifierUUID);

        // Removing first lets one UUID replace its earlier value instead of stacking, and keeps
        // addPermanentModifier from meeting a duplicate UUID.
        AttributeModifier mod = new AttributeModifier(modifierUUID, name, amount, op);
        inst.addPermanentModifier(mod);

        // push update to the client
        sync(player);
    }

    /**
     * Usuwa modyfikator atrybutu z danego gracza.
     */
    public static void removePlayerModifier(Player player, Attribute attr, UUID modifierUUID) {
        AttributeInstance inst = player.getAttribute(attr);
        // Removes without syncing, unlike applyPlayerModifier; the client sees the change only on
        // a later sync.
        if (inst != null && inst.getModifier(modifierUUID) != null) {
            inst.removeModifier(modifierUUID);
        }
    }

    /**
     * Dodaje nazwany modyfikator na przedmiot w głównej ręce gracza.
     */
    public static void applyWeaponModifier(Player player, Attribute attr, UUID baseUUID, double amount, String name, AttributeModifier.Operation op) {
        ItemStack stack = player.getMainHandItem();
        // An empty main hand gets nothing, and the stack is left untouched.
        if (stack.isEmpty()) return;

        // own modifiers on a stack replace the item's defaults: copy those in first, so its base damage stays
        if (!stack.hasTag() || !stack.getTag().contains("AttributeModifiers", 9)) {
            stack.getAttributeModifiers(EquipmentSlot.MAINHAND)
                    .forEach((a, m) -> stack.addAttributeModifier(a, m, EquipmentSlot.MAINHAND));
        }
        // drop an earlier copy of this modifier, so repeated calls do not pile up
        stack.getOrCreateTag().getList("AttributeModifiers", 10)
                .removeIf(t -> ((CompoundTag) t).hasUUID("UUID") && ((CompoundTag) t).getUUID("UUID").equals(baseUUID));

        AttributeModifier mod = new AttributeModifier(baseUUID, name, amount, op);
        // add the modifier so that vanilla logic includes it when computing entity attributes
        stack.addAttributeModifier(attr, mod, EquipmentSlot.MAINHAND);
    }

    /**
     * Wysyła do klienta zmienione atrybuty gracza; błędy są ignorowane.
     */
    public static void sync(ServerPlayer player) {
        // Sends only attributes marked dirty; any exception is swallowed, so the client may stay
        // stale until the next sync.
        try {
            player.connection.send(
                    new ClientboundUpdateAttributesPacket(player.getId(),
                            player.getAttributes().getDirtyAttributes())
            );
        } catch (Exception ignored) { }
    }
}

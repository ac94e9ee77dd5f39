/*
 * Opens the set-equipment screen for a server player by passing NetworkHooks a one-off
 * MenuProvider. That provider gives a title built from the text "Set Equipment" and builds a
 * SetEquipmentMenu for the opening player. The extra-data writer adds nothing to the open packet.
 */
package com.talvevio.rpgseteffects.system.slot;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkHooks;

public class SetEquipmentHelper {

    public static void open(ServerPlayer player) {
        NetworkHooks.openScreen(player, new MenuProvider() {
            @Override
            public Component m_5446_() {
                return Component.m_237113_("Set Equipment");
            }

            @Override
            public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player p) {
                return new SetEquipmentMenu(id, playerInv, p);
            }
        }, buf -> {});
    }
}

// Stand-in for Minecraft's MenuProvider (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Names a menu and builds it for a player (server side). */
public interface MenuProvider {
    /** getDisplayName */
    Component m_5446_();

    /** createMenu */
    AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player);
}

// Stand-in for Minecraft's MultiPlayerGameMode (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

/**
 * The client's requests to the server about menus. The stand-in delivers them at once to the player's ServerPlayer
 * (the container click and close packets); the server's menu then pushes its contents back to the client menu.
 */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private static ServerPlayer serverPlayer(Player client) {
        standin.Game game = standin.Game.current();
        return game == null ? null : game.serverPlayer(client.m_20148_());
    }

    /** A click in the open menu: the server's menu with that container id handles it and syncs the client copy. */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
        if (player.f_36096_ == null || player.f_36096_.containerId != containerId) return;
        ServerPlayer server = serverPlayer(player);
        if (server == null) return;
        AbstractContainerMenu menu = server.f_36096_;
        if (menu != null && menu.containerId == containerId && menu.m_6875_(server)) {
            menu.m_150399_(slotId, button, clickType, server);
        }
    }

    /** The client closes its menu: the server closes the same menu (removed), then the client goes back to play. */
    public void handleContainerClose(Player player) {
        ServerPlayer server = serverPlayer(player);
        if (server != null && player.f_36096_ != null && server.f_36096_ != null
                && server.f_36096_.containerId == player.f_36096_.containerId) {
            server.doCloseContainer();
        }
        if (player == minecraft.f_91074_) {
            minecraft.clientSideCloseContainer();
        } else {
            player.f_36096_ = player.f_36095_;
        }
    }
}

// Stand-in for Forge's NetworkHooks (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Forge's server-side menu opening; the stand-in delivers the open-screen packet to the client at once. */
public class NetworkHooks {

    /**
     * Opens a menu: the server closes what is open, builds the menu with the next container id, the client builds
     * its copy from the menu type's factory (reading the extra data) and shows the screen registered for the type
     * (MenuScreens), then the server menu becomes the player's containerMenu and syncs its contents.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        player.doCloseContainer();
        int containerId = player.m_9217_();
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = provider.m_7208_(containerId, player.m_150109_(), player);
        if (menu == null) return;
        MenuType<?> type = menu.getType();
        Component title = provider.m_5446_();
        Minecraft mc = Minecraft.getInstance();
        Player client = mc.f_91074_;
        if (client != null && client.m_20148_().equals(player.m_20148_())) {
            MenuScreens.create(type, mc, containerId, title, new FriendlyByteBuf(extraData.toByteArray()));
        }
        player.f_36096_ = menu;
        menu.setSynchronizer(player);
    }

    /**
     * Stand-in for ServerPlayer.closeContainer: the server closes the player's menu, telling the client first
     * (which drops its screen and goes back to its inventory menu).
     */
    public static void closeContainer(ServerPlayer player) {
        Minecraft mc = Minecraft.getInstance();
        Player client = mc.f_91074_;
        if (client != null && client.m_20148_().equals(player.m_20148_()) && client.f_36096_ != null
                && player.f_36096_ != null && client.f_36096_.containerId == player.f_36096_.containerId) {
            mc.clientSideCloseContainer();
        }
        player.doCloseContainer();
    }
}

// Stand-in for Minecraft's MenuScreens (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** The client's screen factory per menu type. */
public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    /** register */
    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        SCREENS.put(type, factory);
    }

    /**
     * The client side of opening a menu: builds the client's menu from the type (reading the extra data), builds the
     * registered screen, makes the menu the client player's containerMenu and shows the screen.
     * Nothing opens when no screen is registered for the type (vanilla logs a warning).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void create(MenuType<?> type, Minecraft minecraft, int containerId, Component title, FriendlyByteBuf extraData) {
        ScreenConstructor constructor = SCREENS.get(type);
        if (constructor == null) {
            System.err.println("[MenuScreens] Failed to create screen for menu type: " + type);
            return;
        }
        Player player = minecraft.f_91074_;
        AbstractContainerMenu menu = type.create(containerId, player.m_150109_(), extraData);
        Screen screen = constructor.m_96214_(menu, player.m_150109_(), title);
        player.f_36096_ = menu;
        minecraft.setScreen(screen);
    }

    /** Builds a screen for a menu. */
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        /** create */
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}

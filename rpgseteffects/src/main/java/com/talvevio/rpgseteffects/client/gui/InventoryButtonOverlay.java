package com.talvevio.rpgseteffects.client.gui;

import com.talvevio.rpgseteffects.config.RPGSetEffectsConfig;
import com.talvevio.rpgseteffects.network.ModNetwork;
import com.talvevio.rpgseteffects.network.OpenSetMenuPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Agrega un botón "Sets" en la GUI del inventario del jugador.
 *
 * <p>El botón abre el {@link SetEquipmentScreen} server-driven enviando {@link OpenSetMenuPacket}
 * al servidor para que él cree el menú correspondiente.</p>
 */
@Mod.EventBusSubscriber(modid = "rpgseteffects", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class InventoryButtonOverlay {

    /**
     * Inserta el botón al inicializar la pantalla de inventario.
     *
     * @param event evento post-inicialización de pantallas
     */
    @SubscribeEvent
    public static void onInitScreen(ScreenEvent.Init.Post event) {
        // Verificar si la opción está activada
        if (!RPGSetEffectsConfig.SHOW_INVENTORY_BUTTON.get()) {
            // Read on every screen init, so changing the option takes effect the next time the
            // inventory opens.
            return;
        }

        // Only InventoryScreen and its subclasses get the button. Every other screen is left as it
        // was.
        if (event.getScreen() instanceof InventoryScreen invScreen) {
            // Offsets are from the panel's left and top edges, so the button moves with the
            // inventory whatever the window size.
            int x = invScreen.getGuiLeft() + 139;
            int y = invScreen.getGuiTop() + 67;

            // A click only sends a request. Nothing opens on the client until the server builds
            // the menu.
            Button button = Button.m_253074_(Component.m_237113_("Sets"), btn -> {
                openSetMenu();
            }).m_252987_(x, y, 30, 12).m_253136_(); // Tamaño pequeño: 30x12

            event.addListener(button);
        }
    }

    /**
     * Envía al servidor la solicitud de abrir el menú de sets del jugador actual.
     */
    private static void openSetMenu() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Solicitar al servidor que cree el menú (server-driven GUI)
        ModNetwork.CHANNEL.sendToServer(new OpenSetMenuPacket());
    }
}

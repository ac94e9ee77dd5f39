/*
 * Registers client-only pieces on the mod event bus during startup: a screen for the set-equipment
 * menu type and a HUD overlay drawn above all others. The nested KeyInput class listens on the
 * Forge bus instead. It checks the OPEN_SET_MENU binding at the end of each client tick and asks
 * the server to open the menu by sending an OpenSetMenuPacket.
 */
package com.talvevio.rpgseteffects.client;

import com.talvevio.rpgseteffects.client.gui.SetEquipmentScreen;
import com.talvevio.rpgseteffects.network.ModNetwork;
import com.talvevio.rpgseteffects.network.OpenSetMenuPacket;
import com.talvevio.rpgseteffects.registry.ModMenus;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "rpgseteffects", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class RPGClientEvents {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Deferred with enqueueWork so that linking the menu type to the SetEquipmentScreen
        // constructor runs on the main thread, not in the parallel setup phase.
        event.enqueueWork(() -> MenuScreens.m_96206_(ModMenus.SET_EQUIPMENT.get(), SetEquipmentScreen::new));
    }

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("elite_overlay", new EliteOverlay());
    }

    /** Tecla J: pide al servidor abrir el menú de sets, como el botón del inventario. */
    @Mod.EventBusSubscriber(modid = "rpgseteffects", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class KeyInput {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Only the END phase is handled, so the binding is checked once per tick, and a null
            // binding skips the tick instead of throwing.
            if (event.phase != TickEvent.Phase.END || ModKeyBindings.OPEN_SET_MENU == null) return;
            // The loop repeats while this call returns true and sends one packet per true result,
            // but only while the client player field is non-null.
            while (ModKeyBindings.OPEN_SET_MENU.m_90859_()) {
                if (Minecraft.m_91087_().f_91074_ != null) {
                    ModNetwork.CHANNEL.sendToServer(new OpenSetMenuPacket());
                }
            }
        }
    }
}

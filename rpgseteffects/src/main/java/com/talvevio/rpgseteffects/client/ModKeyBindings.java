package com.talvevio.rpgseteffects.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registro de teclas del mod.
 *
 * <p>Actualmente solo expone la tecla para abrir el GUI de equipamiento.</p>
 */
@Mod.EventBusSubscriber(modid = "rpgseteffects", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModKeyBindings {
    /** Tecla por defecto para abrir el panel de sets (J). */
    public static KeyMapping OPEN_SET_MENU;

    @SubscribeEvent
    /**
     * Crea y registra los {@link KeyMapping} del mod.
     *
     * @param event evento de registro de teclas
     */
    public static void register(RegisterKeyMappingsEvent event) {
        // OPEN_SET_MENU stays null until this event runs. Tick code must check for null before
        // using it.
        OPEN_SET_MENU = new KeyMapping(
                "key.rpgseteffects.open_sets",
                InputConstants.KEY_J,
                "key.categories.inventory"
        );
        event.register(OPEN_SET_MENU);
    }
}

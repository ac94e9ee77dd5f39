/*
 * Sets up the mod's capabilities. It looks up the player-kill-data capability instance, and on the
 * mod event bus it registers three capability types when Forge fires the registration event.
 */
package com.talvevio.rpgseteffects.capability;

import com.talvevio.rpgseteffects.events.data.IPlayerKillData;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentCapability;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.IItemHandler;

/**
 * Registro central de capabilities del mod.
 * Evento de registro por {@link RegisterCapabilitiesEvent}.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModCapabilities {

    /**
     * CapabilityManager resolves the instance from the token's generic type. It becomes usable
     * once IPlayerKillData is registered in register below.
     */
    public static final Capability<IPlayerKillData> PLAYER_KILL_DATA =
            CapabilityManager.get(new CapabilityToken<>() {});

    @SubscribeEvent
    public static void register(RegisterCapabilitiesEvent event) {
        event.register(IPlayerKillData.class);
        event.register(SetEquipmentCapability.class);
        event.register(IItemHandler.class);
    }
}

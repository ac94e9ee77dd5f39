/*
 * Mod entry point that Forge builds once when it loads the mod. It hands the mod event bus to the
 * item, creative tab, menu and effect registrars, and registers the COMMON config spec and the
 * network channel. It also puts one ArtifactSyncHandler instance on the global Forge bus, so that
 * handler's event methods run for the rest of the game.
 */
package com.talvevio.rpgseteffects;

import com.talvevio.rpgseteffects.config.RPGSetEffectsConfig;
import com.talvevio.rpgseteffects.network.ModNetwork;
import com.talvevio.rpgseteffects.registry.ModCreativeTabs;
import com.talvevio.rpgseteffects.registry.ModEffects;
import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.registry.ModMenus;
import com.talvevio.rpgseteffects.system.ArtifactSyncHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Clase principal del mod: registra items, pestaña creativa, menús, efectos, config y red.
 */
@Mod("rpgseteffects")
public class RPGSetEffects {
    public static final String MODID = "rpgseteffects";
    public static final Logger LOGGER = LoggerFactory.getLogger("RPGSetEffects");

    public RPGSetEffects() {
        // The mod bus is the one that carries registration events, so every registrar below gets
        // this bus rather than MinecraftForge.EVENT_BUS.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.register(bus);
        ModCreativeTabs.register(bus);
        ModMenus.register(bus);
        ModEffects.EFFECTS.register(bus);

        // The COMMON spec is registered here, and its values can only be read after Forge loads
        // it; ModStartTest shows that a read before then throws IllegalStateException.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, RPGSetEffectsConfig.SPEC);
        ModNetwork.register();

        MinecraftForge.EVENT_BUS.register(new ArtifactSyncHandler());
    }

    /**
     * Builds an id in the mod's namespace. For example, id("player_kill_data") gives
     * rpgseteffects:player_kill_data, which is the key used for the kill-data capability.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation(MODID, path);
    }
}

// Stand-in for Forge's MinecraftForge (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The FORGE bus: game events (ticks, entities, players, server...). */
    public static final IEventBus EVENT_BUS = new EventBus("forge");
}

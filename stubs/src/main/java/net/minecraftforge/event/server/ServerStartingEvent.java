// Stand-in for Forge's ServerStartingEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

/** Fired by standin.Game on the Forge bus when the server is starting. */
public class ServerStartingEvent extends ServerLifecycleEvent {
    public ServerStartingEvent(MinecraftServer server) { super(server); }
}

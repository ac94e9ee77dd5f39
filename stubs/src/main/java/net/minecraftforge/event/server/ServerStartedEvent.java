// Stand-in for Forge's ServerStartedEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

/** Fired by standin.Game on the Forge bus when the server is started. */
public class ServerStartedEvent extends ServerLifecycleEvent {
    public ServerStartedEvent(MinecraftServer server) { super(server); }
}

// Stand-in for Forge's ServerStoppingEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

/** Fired by standin.Game on the Forge bus when the server is stopping. */
public class ServerStoppingEvent extends ServerLifecycleEvent {
    public ServerStoppingEvent(MinecraftServer server) { super(server); }
}

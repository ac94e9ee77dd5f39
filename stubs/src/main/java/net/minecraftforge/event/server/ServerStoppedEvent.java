// Stand-in for Forge's ServerStoppedEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

/** Fired by standin.Game on the Forge bus when the server is stopped. */
public class ServerStoppedEvent extends ServerLifecycleEvent {
    public ServerStoppedEvent(MinecraftServer server) { super(server); }
}

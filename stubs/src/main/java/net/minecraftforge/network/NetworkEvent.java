// Stand-in for Forge's NetworkEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

/** Network events; the stand-in only needs the per-packet Context. */
public class NetworkEvent extends net.minecraftforge.eventbus.api.Event {

    /** What a packet handler gets: the direction, the sending player (server side) and the handled flag. */
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent the packet to the server; null for packets the client receives. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work right away: the stand-in is single-threaded. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) {
            this.packetHandled = handled;
        }
    }
}

// Stand-in for Minecraft's TickTask (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.server;

/** A task queued on the server (MinecraftServer.m_6937_), run between ticks. */
public class TickTask implements Runnable {
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() { runnable.run(); }
}

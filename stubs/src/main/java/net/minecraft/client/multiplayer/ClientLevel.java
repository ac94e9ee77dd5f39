// Stand-in for Minecraft's ClientLevel (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * The client's copy of the dimension its player is in: the client player and copies of the entities the server lets
 * it see (same id and UUID as on the server, different objects). Only the client player ticks here.
 */
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true, RandomSource.m_216327_());
    }

    /** Stand-in: the client's own time follows the server's. */
    public void syncTime(long gameTime, long dayTime, boolean raining) {
        this.gameTime = gameTime;
        this.dayTime = dayTime;
        this.raining = raining;
    }

    /** Client levels only tick the local player; other entities are copies moved by the server. */
    @Override
    protected void tickEntity(Entity entity) {
        if (entity instanceof net.minecraft.client.player.LocalPlayer) entity.m_8119_();
    }

    /** The client's time is set from the server's (syncTime). */
    @Override
    protected void advanceTime() {
    }
}

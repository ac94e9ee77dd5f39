// Stand-in for Forge's MobSpawnEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

/** Events about a mob being spawned in a level at a position. */
public class MobSpawnEvent extends LivingEvent {
    private final Level level;

    public MobSpawnEvent(Mob mob, Level level, double x, double y, double z) {
        super(mob);
        this.level = level;
    }

    @Override
    public Mob getEntity() {
        return (Mob) super.getEntity();
    }

    /** The level the mob spawns in (a ServerLevel on the server). */
    public Level getLevel() {
        return level;
    }

    /**
     * Fired before a spawned mob is finalized and added to the level (see {@link Mob#finalizeSpawn}).
     * Canceling keeps the mob out of the level.
     */
    @Cancelable
    public static class FinalizeSpawn extends MobSpawnEvent {
        public FinalizeSpawn(Mob mob, Level level, double x, double y, double z, MobSpawnType spawnType) {
            super(mob, level, x, y, z);
        }
    }
}

// Stand-in for Minecraft's PathfinderMob (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that walks (no pathfinding in the stand-in). */
public class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}

// Stand-in for Minecraft's Monster (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** A hostile mob (zombie, skeleton, creeper, ... all use this class in the stand-in; see EntityType). */
public class Monster extends PathfinderMob {
    public Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }
}

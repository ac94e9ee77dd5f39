// Stand-in for Minecraft's Heightmap (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        /**
         * Minecraft has more types, such as WORLD_SURFACE and OCEAN_FLOOR.
         */
        MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES
    }
}

// Stand-in for Minecraft's Direction (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int sx, sy, sz;

    Direction(int sx, int sy, int sz) {
        this.sx = sx;
        this.sy = sy;
        this.sz = sz;
    }

    public int getStepX() { return sx; }
    public int getStepY() { return sy; }
    public int getStepZ() { return sz; }
}

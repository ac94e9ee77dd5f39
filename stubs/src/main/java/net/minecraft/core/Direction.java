// Stand-in for Minecraft's Direction (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.core;

public enum Direction {
}

// Stand-in for Minecraft's ClickType (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.inventory;

/** How a slot was clicked. */
public enum ClickType {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    THROW;
}

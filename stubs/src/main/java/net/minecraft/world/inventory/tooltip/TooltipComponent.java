// Stand-in for Minecraft's TooltipComponent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}

// Stand-in for Forge's IItemHandlerModifiable (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);
}

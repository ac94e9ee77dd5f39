// Stand-in for Forge's IItemHandler (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/** Slot access for other mods: insert/extract answer the remainder / the taken stack; simulate changes nothing. */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}

// Stand-in for Forge's InvWrapper (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;

/** An IItemHandler over a vanilla Container. */
public class InvWrapper implements IItemHandlerModifiable {
    private final Container inv;

    public InvWrapper(Container inv) {
        this.inv = inv;
    }

    @Override
    public int getSlots() {
        return inv.m_6643_();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return inv.m_8020_(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack inSlot = inv.m_8020_(slot);
        if (!inSlot.m_41619_()) {
            if (inSlot.m_41613_() >= Math.min(inSlot.m_41741_(), getSlotLimit(slot))
                    || !ItemHandlerHelper.canItemStacksStack(stack, inSlot)
                    || !inv.canPlaceItem(slot, stack)) {
                return stack;
            }
            int room = Math.min(stack.m_41741_(), getSlotLimit(slot)) - inSlot.m_41613_();
            if (stack.m_41613_() <= room) {
                if (!simulate) {
                    ItemStack merged = stack.m_41777_();
                    merged.m_41764_(merged.m_41613_() + inSlot.m_41613_());
                    inv.m_6836_(slot, merged);
                    inv.setChanged();
                }
                return ItemStack.f_41583_;
            }
            if (!simulate) {
                ItemStack merged = ItemHandlerHelper.copyStackWithSize(stack, room + inSlot.m_41613_());
                inv.m_6836_(slot, merged);
                inv.setChanged();
            }
            return ItemHandlerHelper.copyStackWithSize(stack, stack.m_41613_() - room);
        }
        if (!inv.canPlaceItem(slot, stack)) {
            return stack;
        }
        int room = Math.min(stack.m_41741_(), getSlotLimit(slot));
        if (room < stack.m_41613_()) {
            if (!simulate) {
                inv.m_6836_(slot, ItemHandlerHelper.copyStackWithSize(stack, room));
                inv.setChanged();
            }
            return ItemHandlerHelper.copyStackWithSize(stack, stack.m_41613_() - room);
        }
        if (!simulate) {
            inv.m_6836_(slot, stack);
            inv.setChanged();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount == 0) {
            return ItemStack.f_41583_;
        }
        ItemStack inSlot = inv.m_8020_(slot);
        if (inSlot.m_41619_()) {
            return ItemStack.f_41583_;
        }
        int taken = Math.min(inSlot.m_41613_(), amount);
        if (simulate) {
            return ItemHandlerHelper.copyStackWithSize(inSlot, taken);
        }
        ItemStack out = inv.removeItem(slot, taken);
        inv.setChanged();
        return out;
    }

    @Override
    public int getSlotLimit(int slot) {
        return inv.m_6893_();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return inv.canPlaceItem(slot, stack);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        inv.m_6836_(slot, stack);
    }
}

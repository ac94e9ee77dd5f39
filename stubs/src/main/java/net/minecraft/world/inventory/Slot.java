// Stand-in for Minecraft's Slot (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** One slot of a menu, viewing one index of a container, drawn at x/y inside the screen. */
public class Slot {
    /** slot (index in the container) */
    private final int slot;
    public final Container container;
    /** index (position in the menu's slot list, set by addSlot) */
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    /** mayPlace */
    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    public boolean mayPickup(Player player) {
        return true;
    }

    /** getItem */
    public ItemStack m_7993_() {
        return container.m_8020_(slot);
    }

    /** hasItem */
    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    /** set (also marks the container changed) */
    public void m_5852_(ItemStack stack) {
        container.m_6836_(slot, stack);
        m_6654_();
    }

    /** setChanged */
    public void m_6654_() {
        container.setChanged();
    }

    public int getMaxStackSize() {
        return container.m_6893_();
    }

    /** getMaxStackSize(stack) */
    public int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.m_41741_());
    }

    /** remove: takes up to amount out of the slot. */
    public ItemStack remove(int amount) {
        return container.removeItem(slot, amount);
    }

    public void onTake(Player player, ItemStack stack) {
        m_6654_();
    }

    /** safeInsert: puts up to count of stack into the slot; answers what is left of stack. */
    public ItemStack safeInsert(ItemStack stack, int count) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack here = m_7993_();
        int n = Math.min(Math.min(count, stack.m_41613_()), getMaxStackSize(stack) - here.m_41613_());
        if (n <= 0) return stack;
        if (here.m_41619_()) {
            ItemStack put = stack.m_41777_();
            put.m_41764_(n);
            stack.m_41774_(n);
            m_5852_(put);
        } else if (ItemStack.m_150942_(here, stack)) {
            stack.m_41774_(n);
            here.m_41764_(here.m_41613_() + n);
            m_5852_(here);
        }
        return stack;
    }
}

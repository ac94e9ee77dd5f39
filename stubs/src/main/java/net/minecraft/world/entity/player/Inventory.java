// Stand-in for Minecraft's Inventory (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * The player's inventory as one container: slots 0-8 hotbar, 9-35 main, 36-39 armour (feet..head), 40 offhand.
 */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    /** items (36) */
    public final List<ItemStack> items = filled(INVENTORY_SIZE);
    /** armor (4: feet, legs, chest, head) */
    public final List<ItemStack> armor = filled(4);
    /** offhand (1) */
    public final List<ItemStack> offhand = filled(1);
    /** selected hotbar slot */
    public int selected;
    /** player */
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private static List<ItemStack> filled(int n) {
        List<ItemStack> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) list.add(ItemStack.f_41583_);
        return list;
    }

    /** Finds the list and index a container slot refers to (null list when out of range). */
    private List<ItemStack> listFor(int slot) {
        if (slot < 0) return null;
        if (slot < INVENTORY_SIZE) return items;
        if (slot < INVENTORY_SIZE + 4) return armor;
        if (slot == SLOT_OFFHAND) return offhand;
        return null;
    }

    private int indexFor(int slot) {
        if (slot < INVENTORY_SIZE) return slot;
        if (slot < INVENTORY_SIZE + 4) return slot - INVENTORY_SIZE;
        return 0;
    }

    public Component getDisplayName() {
        return Component.m_237115_("container.inventory");
    }

    /** getSelected: the stack in the selected hotbar slot. */
    public ItemStack getSelected() {
        return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.f_41583_;
    }

    /** getFreeSlot: first empty main slot or -1. */
    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) return i;
        }
        return -1;
    }

    /**
     * add: merges the stack into matching stacks, then into free slots; the given stack shrinks by what was taken.
     * Answers true when anything was added (false when the inventory is full).
     */
    public boolean add(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        int before = stack.m_41613_();
        int max = Math.min(m_6893_(), stack.m_41741_());
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            ItemStack here = items.get(i);
            if (!here.m_41619_() && here.m_41613_() < max && ItemStack.m_150942_(here, stack)) {
                int n = Math.min(max - here.m_41613_(), stack.m_41613_());
                here.m_41764_(here.m_41613_() + n);
                stack.m_41774_(n);
            }
        }
        while (!stack.m_41619_()) {
            int free = getFreeSlot();
            if (free < 0) break;
            int n = Math.min(max, stack.m_41613_());
            ItemStack put = stack.m_41777_();
            put.m_41764_(n);
            items.set(free, put);
            stack.m_41774_(n);
        }
        if (stack.m_41613_() != before) setChanged();
        return stack.m_41613_() < before;
    }

    @Override
    public int m_6643_() {
        return INVENTORY_SIZE + 4 + 1;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        List<ItemStack> list = listFor(slot);
        return list == null ? ItemStack.f_41583_ : list.get(indexFor(slot));
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        List<ItemStack> list = listFor(slot);
        if (list == null) return ItemStack.f_41583_;
        ItemStack stack = list.get(indexFor(slot));
        if (stack.m_41619_() || count <= 0) return ItemStack.f_41583_;
        int n = Math.min(count, stack.m_41613_());
        ItemStack taken = stack.m_41777_();
        taken.m_41764_(n);
        stack.m_41774_(n);
        if (stack.m_41619_()) list.set(indexFor(slot), ItemStack.f_41583_);
        setChanged();
        return taken;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        List<ItemStack> list = listFor(slot);
        if (list != null) list.set(indexFor(slot), stack == null ? ItemStack.f_41583_ : stack);
    }

    @Override
    public void setChanged() {
    }

    @Override
    public void m_6211_() {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, ItemStack.f_41583_);
    }
}

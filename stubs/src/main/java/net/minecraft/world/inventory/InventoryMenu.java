// Stand-in for Minecraft's InventoryMenu (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The player's own menu (container id 0): 0 crafting result, 1-4 crafting grid, 5-8 armour (head..feet),
 * 9-35 main inventory, 36-44 hotbar, 45 offhand. The stand-in does not craft.
 */
public class InventoryMenu extends AbstractContainerMenu {
    public static final int CONTAINER_ID = 0;
    public static final int INV_SLOT_START = 9;
    public static final int INV_SLOT_END = 36;
    public static final int USE_ROW_SLOT_END = 45;
    public static final int SHIELD_SLOT = 45;

    private final SimpleContainer craftSlots = new SimpleContainer(5);

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, CONTAINER_ID);
        m_38897_(new Slot(craftSlots, 0, 154, 28));
        for (int i = 0; i < 4; i++) {
            m_38897_(new Slot(craftSlots, 1 + i, 98 + (i % 2) * 18, 18 + (i / 2) * 18));
        }
        for (int i = 0; i < 4; i++) {
            // These are plain slots in this stub, so they take any item in any count, unlike
            // Minecraft's armour slots.
            m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        }
        m_38897_(new Slot(inventory, 40, 77, 62));
        if (owner instanceof ServerPlayer sp) syncTo(sp);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack before = stack.m_41777_();
        boolean moved;
        // Unlike Minecraft, shift-clicking here never puts armour into the armour slots or a
        // shield into the offhand.
        if (index < INV_SLOT_START || index == SHIELD_SLOT) {
            moved = m_38903_(stack, INV_SLOT_START, USE_ROW_SLOT_END, false);
        } else if (index < INV_SLOT_END) {
            moved = m_38903_(stack, INV_SLOT_END, USE_ROW_SLOT_END, false);
        } else {
            moved = m_38903_(stack, INV_SLOT_START, INV_SLOT_END, false);
        }
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return stack.m_41613_() == before.m_41613_() ? ItemStack.f_41583_ : before;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }
}

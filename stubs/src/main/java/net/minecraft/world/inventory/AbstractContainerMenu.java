// Stand-in for Minecraft's AbstractContainerMenu (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A menu: slots over containers, the stack carried by the mouse, and clicks. The server's copy pushes its
 * contents to the client's copy with the same container id (broadcastChanges).
 */
public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    /** slots */
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;
    /** Stand-in: the server player whose client gets this menu's contents; null for client copies. */
    private ServerPlayer syncPlayer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public ItemStack getCarried() {
        return carried;
    }

    /** quickMoveStack (shift-click) */
    public abstract ItemStack m_7648_(Player player, int index);

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** removed: the menu closed; the server gives the carried stack back to the player. */
    public void m_6877_(Player player) {
        if (player instanceof ServerPlayer && !carried.m_41619_()) {
            ItemStack stack = carried;
            carried = ItemStack.f_41583_;
            player.m_150109_().add(stack);
            if (!stack.m_41619_()) player.m_36176_(stack, false);
        }
    }

    /** slotsChanged */
    public void m_6199_(Container container) {
        broadcastChanges();
    }

    /** clicked: one click on a slot (slotId -999 is outside the window). The server copy then syncs its client. */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        doClick(slotId, button, clickType, player);
        broadcastChanges();
    }

    private void doClick(int slotId, int button, ClickType clickType, Player player) {
        Inventory inventory = player.m_150109_();
        if (clickType == ClickType.QUICK_MOVE) {
            if (slotId < 0) return;
            Slot slot = f_38839_.get(slotId);
            if (!slot.mayPickup(player)) return;
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_150942_(slot.m_7993_(), moved)) {
                moved = m_7648_(player, slotId);
            }
        } else if (clickType == ClickType.PICKUP) {
            if (slotId == SLOT_CLICKED_OUTSIDE) {
                if (!carried.m_41619_()) {
                    ItemStack drop = button == 0 ? carried : take(carried, 1);
                    if (button == 0) carried = ItemStack.f_41583_;
                    player.m_36176_(drop, true);
                }
                return;
            }
            if (slotId < 0) return;
            Slot slot = f_38839_.get(slotId);
            ItemStack here = slot.m_7993_();
            if (here.m_41619_()) {
                if (!carried.m_41619_() && slot.m_5857_(carried)) {
                    carried = slot.safeInsert(carried, button == 0 ? carried.m_41613_() : 1);
                }
            } else if (slot.mayPickup(player)) {
                if (carried.m_41619_()) {
                    int n = button == 0 ? here.m_41613_() : (here.m_41613_() + 1) / 2;
                    carried = slot.remove(n);
                    slot.onTake(player, carried);
                } else if (slot.m_5857_(carried)) {
                    if (ItemStack.m_150942_(here, carried)) {
                        carried = slot.safeInsert(carried, button == 0 ? carried.m_41613_() : 1);
                    } else if (carried.m_41613_() <= slot.getMaxStackSize(carried)) {
                        slot.m_5852_(carried);
                        carried = here;
                    }
                } else if (ItemStack.m_150942_(here, carried)) {
                    int n = Math.min(here.m_41613_(), carried.m_41741_() - carried.m_41613_());
                    if (n > 0) {
                        ItemStack taken = slot.remove(n);
                        carried.m_41764_(carried.m_41613_() + taken.m_41613_());
                        slot.onTake(player, taken);
                    }
                }
            }
            if (carried.m_41619_()) carried = ItemStack.f_41583_;
            slot.m_6654_();
        } else if (clickType == ClickType.SWAP) {
            if (slotId < 0) return;
            Slot slot = f_38839_.get(slotId);
            ItemStack hotbar = inventory.m_8020_(button);
            ItemStack here = slot.m_7993_();
            if (hotbar.m_41619_() && here.m_41619_()) return;
            if (hotbar.m_41619_()) {
                if (slot.mayPickup(player)) {
                    inventory.m_6836_(button, here);
                    slot.m_5852_(ItemStack.f_41583_);
                    slot.onTake(player, here);
                }
            } else if (slot.m_5857_(hotbar)) {
                int max = slot.getMaxStackSize(hotbar);
                if (here.m_41619_()) {
                    if (hotbar.m_41613_() > max) {
                        slot.m_5852_(take(hotbar, max));
                    } else {
                        inventory.m_6836_(button, ItemStack.f_41583_);
                        slot.m_5852_(hotbar);
                    }
                } else if (slot.mayPickup(player) && hotbar.m_41613_() <= max) {
                    inventory.m_6836_(button, here);
                    slot.m_5852_(hotbar);
                    slot.onTake(player, here);
                }
            }
        } else if (clickType == ClickType.THROW) {
            if (slotId < 0 || !carried.m_41619_()) return;
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_6657_() || !slot.mayPickup(player)) return;
            ItemStack dropped = slot.remove(button == 0 ? 1 : slot.m_7993_().m_41613_());
            slot.onTake(player, dropped);
            player.m_36176_(dropped, true);
        }
    }

    /** Splits n items off the stack into a new stack. */
    private static ItemStack take(ItemStack stack, int n) {
        ItemStack out = stack.m_41777_();
        out.m_41764_(Math.min(n, stack.m_41613_()));
        stack.m_41774_(out.m_41613_());
        return out;
    }

    /**
     * moveItemStackTo: moves the stack into slots [start, end) (reversed from the end if asked): first merging into
     * matching stacks, then into the first empty slot that takes it. The stack shrinks by what moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            int i = reverse ? end - 1 : start;
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (!here.m_41619_() && ItemStack.m_150942_(stack, here)) {
                    int max = slot.getMaxStackSize(stack);
                    int total = here.m_41613_() + stack.m_41613_();
                    if (total <= max) {
                        stack.m_41764_(0);
                        here.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (here.m_41613_() < max) {
                        stack.m_41774_(max - here.m_41613_());
                        here.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            int i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(take(stack, slot.getMaxStackSize(stack)));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }

    /** Stand-in for the server's menu synchronizer: this (server) menu now pushes its contents to the player's client. */
    public void setSynchronizer(ServerPlayer player) {
        syncTo(player);
        broadcastChanges();
    }

    /** Stand-in: the server player whose client gets this menu's contents from now on. */
    protected void syncTo(ServerPlayer player) {
        this.syncPlayer = player;
    }

    /**
     * broadcastChanges: copies every slot and the carried stack to the client's menu with the same container id
     * (the stand-in's container content packet). Does nothing for client copies or when the player has no client.
     */
    public void broadcastChanges() {
        if (syncPlayer == null) return;
        Minecraft mc = Minecraft.getInstance();
        Player client = mc == null ? null : mc.f_91074_;
        if (client == null || !client.m_20148_().equals(syncPlayer.m_20148_())) return;
        AbstractContainerMenu other = client.f_36096_ != null && client.f_36096_.containerId == containerId
                ? client.f_36096_ : (containerId == 0 ? client.f_36095_ : null);
        if (other == null || other == this || other.f_38839_.size() != f_38839_.size()) return;
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack mine = f_38839_.get(i).m_7993_();
            Slot theirs = other.f_38839_.get(i);
            if (!ItemStack.m_41728_(mine, theirs.m_7993_())) {
                theirs.m_5852_(mine.m_41777_());
            }
        }
        other.carried = carried.m_41777_();
    }
}

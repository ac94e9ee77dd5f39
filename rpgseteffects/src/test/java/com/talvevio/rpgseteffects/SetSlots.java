package com.talvevio.rpgseteffects;

import com.talvevio.rpgseteffects.system.slot.SetEquipmentHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Drives the set menu as a player does: items in the hotbar, the menu open, shift-clicks, the menu closed. */
public final class SetSlots {
    /** Menu slot ids: 0-5 artifacts, 6-11 relics, 12-38 main inventory, 39-47 hotbar. */
    public static final int HOTBAR = 39;

    private SetSlots() {
    }

    public static AbstractContainerScreen<?> screen() {
        return (AbstractContainerScreen<?>) Minecraft.getInstance().screen;
    }

    /** Each item, put in the hotbar, is shift-clicked into the first free set slot its tag allows. */
    public static void equip(ServerPlayer p, Item... items) {
        moveIn(p, items);
        screen().onClose();
    }

    /** As {@link #equip}, but the set menu is left open. */
    public static void moveIn(ServerPlayer p, Item... items) {
        // Item i goes to inventory slot i and menu slot HOTBAR + i is clicked, so at most 9 items
        // fit in one call.
        for (int i = 0; i < items.length; i++) p.m_150109_().m_6836_(i, new ItemStack(items[i]));
        SetEquipmentHelper.open(p);
        // QUICK_MOVE is a shift-click, so the menu itself picks the target slot, as it would for a
        // player.
        for (int i = 0; i < items.length; i++) screen().clickSlot(HOTBAR + i, 0, ClickType.QUICK_MOVE);
    }

    /** The given set slots are shift-clicked back to the player inventory. */
    public static void takeOff(ServerPlayer p, int... setSlots) {
        SetEquipmentHelper.open(p);
        for (int slot : setSlots) screen().clickSlot(slot, 0, ClickType.QUICK_MOVE);
        screen().onClose();
    }
}

/*
 * Adapts a SetEquipmentInventory to Forge's item-handler interface, with InvWrapper passing slot
 * access through to it.
 */
package com.talvevio.rpgseteffects.api;

import com.talvevio.rpgseteffects.system.slot.SetEquipmentInventory;

import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.wrapper.InvWrapper;

public class SetEquipmentItemHandler extends InvWrapper implements IItemHandlerModifiable {
    /**
     * The same object handed to super, kept with its own type so callers can reach
     * inventory-specific members.
     */
    private final SetEquipmentInventory setInventory;

    public SetEquipmentItemHandler(SetEquipmentInventory inv) {
        super(inv);
        this.setInventory = inv;
    }

    public SetEquipmentInventory getSetInventory() {
        return this.setInventory;
    }
}

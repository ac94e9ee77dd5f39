/*
 * Holds a set-equipment inventory as a Forge capability and saves it to and from NBT. The Provider
 * owns one SetEquipmentCapability and exposes it under CAPABILITY, and also under
 * SetEquipmentEvents.SET_ITEMS_CAP wrapped in a SetEquipmentItemHandler, so both views share one
 * inventory. Two flags track change: dirty is for callers that poll isDirty and reset it with
 * clearDirty, while nbtDirty decides whether serializeNBT rebuilds its tag or reuses the cache.
 * setDirty or onInventoryChanged raises both flags and must follow every inventory change, or
 * saving returns stale data.
 */
package com.talvevio.rpgseteffects.system.slot;

import com.talvevio.rpgseteffects.RPGSetEffects;
import com.talvevio.rpgseteffects.api.SetEquipmentItemHandler;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

/**
 * Capability donde se guarda el inventario de los items de set.
 */
public class SetEquipmentCapability implements INBTSerializable<CompoundTag> {
    
    /**
     * Obtained from the capability token and compared by identity in Provider.getCapability.
     */
    public static final Capability<SetEquipmentCapability> CAPABILITY = 
        CapabilityManager.get(new CapabilityToken<>() {});
    
    private final SetEquipmentInventory inventory = new SetEquipmentInventory();
    /**
     * Raised together with nbtDirty but cleared alone by clearDirty, so resetting it never stops
     * the next serializeNBT from rebuilding.
     */
    private boolean dirty = false;
    /**
     * Starts true so the first serializeNBT builds a tag instead of relying on the null cache.
     */
    private boolean nbtDirty = true;
    private CompoundTag cachedTag = null;
    
    public SetEquipmentCapability() {
    }
    
    public SetEquipmentInventory getInventory() {
        return inventory;
    }
    
    public void setDirty() {
        this.dirty = true;
        this.nbtDirty = true;
    }
    
    public boolean isDirty() {
        return dirty;
    }
    
    public void clearDirty() {
        this.dirty = false;
    }
    
    /**
     * Llamar cuando el inventario interno cambia.
     */
    public void onInventoryChanged() {
        this.dirty = true;
        this.nbtDirty = true;
    }
    
    @Override
    public CompoundTag serializeNBT() {
        // Reuses the cache only when a cache exists and no change was flagged since the last build
        // or load.
        if (!nbtDirty && cachedTag != null) {
            return cachedTag.m_6426_();
        }
        
        CompoundTag tag = new CompoundTag();
        ListTag items = new ListTag();
        
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_()) {
                CompoundTag itemTag = new CompoundTag();
                // Only stacks that fail the m_41619_ check are written, each with its Slot index;
                // a lone stack in slot 3 yields one entry with Slot 3.
                itemTag.m_128405_("Slot", i);
                stack.m_41739_(itemTag);
                items.add(itemTag);
            }
        }
        
        tag.m_128365_("Items", items);
        cachedTag = tag.m_6426_();
        nbtDirty = false;
        
        return tag;
    }
    
    @Override
    public void deserializeNBT(CompoundTag tag) {
        ListTag items = tag.m_128437_("Items", 10);
        
        RPGSetEffects.LOGGER.info("deserializeNBT recibiendo tag con {} items", items.size());
        
        inventory.m_6211_(); // Usar m_6211_() (clear)
        
        for (int i = 0; i < items.size(); i++) {
            CompoundTag itemTag = items.m_128728_(i);
            int slot = itemTag.m_128451_("Slot");
            
            // Entries whose Slot is negative or not below m_6643_() are skipped, so saved items
            // past the current inventory size are dropped on load.
            if (slot >= 0 && slot < inventory.m_6643_()) {
                ItemStack stack = ItemStack.m_41712_(itemTag);
                inventory.m_6836_(slot, stack);
            }
        }
        
        // The loaded tag becomes the cache, so a save right after a load reuses it without
        // rebuilding.
        cachedTag = tag.m_6426_();
        nbtDirty = false;
        // Después de deserializar (carga desde NBT), no marcamos dirty
        this.dirty = false;
    }
    
    /**
     * Proveedor de la capability.
     */
    public static class Provider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
        
        /**
         * One instance per provider; both LazyOptionals below resolve to it, so the handler and
         * the capability edit the same inventory.
         */
        private final SetEquipmentCapability capability = new SetEquipmentCapability();
        private final LazyOptional<SetEquipmentCapability> optional = LazyOptional.of(() -> capability);
        /**
         * The handler is built on first resolve, not when the provider is constructed.
         */
        private final LazyOptional<IItemHandler> setItemsHandler = LazyOptional.of(() -> 
            new SetEquipmentItemHandler(capability.getInventory()));
        
        @Nonnull
        @Override
        public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
            // Identity checks choose which view to return; side is ignored, and any other
            // capability gets an empty optional.
            if (cap == CAPABILITY) {
                return CAPABILITY.orEmpty(cap, optional);
            }
            // Exponer SET_ITEMS_CAP como IItemHandler sobre el inventario
            if (cap == SetEquipmentEvents.SET_ITEMS_CAP) {
                return SetEquipmentEvents.SET_ITEMS_CAP.orEmpty(cap, setItemsHandler);
            }
            return LazyOptional.empty();
        }
        
        @Override
        public CompoundTag serializeNBT() {
            return capability.serializeNBT();
        }
        
        @Override
        public void deserializeNBT(CompoundTag tag) {
            capability.deserializeNBT(tag);
        }
        
        /**
         * Gives the same instance the optionals expose, without a capability lookup.
         */
        public SetEquipmentCapability getCapabilityInstance() {
            return capability;
        }
    }
}

// Stand-in for Minecraft's ItemEntity (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** An item stack lying in the level (drops). Despawns after 6000 ticks. */
public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.stack = stack;
    }

    /** getItem */
    public ItemStack getItem() {
        return stack;
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        // Fires no ItemExpireEvent, so nothing can extend the 6000 ticks.
        if (++age >= 6000 && m_9236_() != null && !m_9236_().f_46443_) m_146870_();
    }
}

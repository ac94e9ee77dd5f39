/*
 * A Slot that accepts only stacks for which m_204117_ holds against the tag fixed at construction;
 * getAllowedTag exposes that same tag.
 */
package com.talvevio.rpgseteffects.system.slot;

import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class TagRestrictedSlot extends Slot {
    private final TagKey<Item> allowedTag;

    public TagRestrictedSlot(Container container, int slot, int x, int y, TagKey<Item> tag) {
        super(container, slot, x, y);
        this.allowedTag = tag;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        // Only this check is overridden, so every other Slot rule comes from the base class
        // unchanged.
        return stack.m_204117_(allowedTag);
    }

    public TagKey<Item> getAllowedTag() {
        return allowedTag;
    }
}

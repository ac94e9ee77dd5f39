/*
 * Item subclass with no behavior of its own beyond Item.
 */
package com.talvevio.rpgseteffects.items;

import net.minecraft.world.item.Item;

public class OverchargedSmithingTemplate extends Item {

    public OverchargedSmithingTemplate(Properties properties) {
        super(properties);
    }
}

/*
 * Item subclass that only forwards its properties to Item.
 */
package com.talvevio.rpgseteffects.items;

import net.minecraft.world.item.Item;

public class NebulaEssence extends Item {

    public NebulaEssence(Properties properties) {
        super(properties);
    }
}

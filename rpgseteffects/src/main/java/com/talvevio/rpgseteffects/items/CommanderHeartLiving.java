/*
 * Item subclass that only passes its properties to Item.
 */
package com.talvevio.rpgseteffects.items;

import net.minecraft.world.item.Item;

public class CommanderHeartLiving extends Item {

    public CommanderHeartLiving(Properties properties) {
        super(properties);
    }
}

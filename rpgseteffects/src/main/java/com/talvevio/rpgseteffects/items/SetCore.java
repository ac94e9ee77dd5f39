/*
 * Item subclass adding no behavior to what Item gives.
 */
package com.talvevio.rpgseteffects.items;

import net.minecraft.world.item.Item;

public class SetCore extends Item {

    public SetCore(Properties properties) {
        super(properties);
    }
}

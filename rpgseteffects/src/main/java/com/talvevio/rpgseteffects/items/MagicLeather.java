/*
 * Item subclass with no behavior beyond Item's own.
 */
package com.talvevio.rpgseteffects.items;

import net.minecraft.world.item.Item;

public class MagicLeather extends Item {

    public MagicLeather(Properties properties) {
        super(properties);
    }
}

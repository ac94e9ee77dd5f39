/*
 * Item subclass adding nothing to Item's own behavior.
 */
package com.talvevio.rpgseteffects.items;

import net.minecraft.world.item.Item;

public class FragmentCore extends Item {

    public FragmentCore(Properties properties) {
        super(properties);
    }
}

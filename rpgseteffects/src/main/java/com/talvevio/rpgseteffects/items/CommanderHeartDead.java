/*
 * Item subclass with no behavior beyond what Item provides.
 */
package com.talvevio.rpgseteffects.items;

import net.minecraft.world.item.Item;

public class CommanderHeartDead extends Item {

    public CommanderHeartDead(Properties properties) {
        super(properties);
    }
}

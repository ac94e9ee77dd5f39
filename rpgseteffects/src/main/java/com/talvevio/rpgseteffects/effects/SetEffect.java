/*
 * Abstract base for set effects; each subclass decides what applyIfMatched does with an item
 * stack, a player and a UUID.
 */
package com.talvevio.rpgseteffects.effects;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class SetEffect {
    public abstract void applyIfMatched(ItemStack first, Player player, UUID uuid);
}

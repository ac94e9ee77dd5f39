/*
 * Callbacks that RelicSetManager fires when an item enters or leaves a player's relic slots.
 */
package com.talvevio.rpgseteffects.system;

import net.minecraft.server.level.ServerPlayer;

public interface IRelicItem {
    void onRelicEquipped(ServerPlayer player);
    void onRelicUnequipped(ServerPlayer player);
}

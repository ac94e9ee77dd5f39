package com.talvevio.rpgseteffects.system;

import net.minecraft.server.level.ServerPlayer;

/**
 * Интерфейс для артефактов, позволяет отслеживать изменение количества предметов сета
 *
 */
public interface IArtifactItem {
    /**
     * Receives the previous and the current piece count for the player.
     */
    void onSetCountChanged(ServerPlayer player, int oldCount, int newCount);
    int getLastKnownCount();
    void setLastKnownCount(int count);
}

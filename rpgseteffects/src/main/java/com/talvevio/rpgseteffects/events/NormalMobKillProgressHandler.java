/*
 * Counts a player's kills of ordinary monsters and announces the first elite tier when it unlocks.
 * On each death event it drops any entity that is not a Monster, mobs flagged as elites by
 * EliteMobStats, and kills where no ServerPlayer is credited. For the rest it increments the
 * killer's IPlayerKillData and compares the unlock state before and after.
 */
package com.talvevio.rpgseteffects.events;

import com.talvevio.rpgseteffects.RPGSetEffects;
import com.talvevio.rpgseteffects.events.data.IPlayerKillData;
import com.talvevio.rpgseteffects.events.data.PlayerKillDataProvider;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class NormalMobKillProgressHandler {

    @SubscribeEvent
    public static void onNormalMobKilled(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Monster mob)) {
            return;
        }
        if (mob.m_9236_().m_5776_()) {
            return;
        }
        // The flag is written by EliteMobStats.applyEliteStats, so elite kills never count as
        // normal kills.
        if (mob.getPersistentData().m_128471_("rpgseteffects_elite_mob")) {
            return;
        }

        ServerPlayer killer = null;
        // m_21232_() is checked before m_21188_(); if neither yields a ServerPlayer the kill is
        // ignored.
        if (mob.m_21232_() instanceof ServerPlayer player) {
            killer = player;
        } else if (mob.m_21188_() instanceof ServerPlayer player) {
            killer = player;
        }
        if (killer == null) {
            return;
        }

        IPlayerKillData killData = PlayerKillDataProvider.get(killer);
        if (killData == null) {
            RPGSetEffects.LOGGER.warn("killData es null para killer: {} en onNormalMobKilled",
                killer.m_7755_().getString());
            return;
        }

        // Reading the state before the increment makes the announcement fire only on the crossing
        // kill: going from 99 to 100 kills announces tier 1, while going from 100 to 101 does not.
        boolean hadUnlockedElites = killData.hasUnlockedElites();
        killData.addNormalKill();
        if (!hadUnlockedElites && killData.hasUnlockedElites()) {
            EliteMobEventHandler.announceTierUnlock(killer, 1);
        }
    }
}

/*
 * Drives InfernoManager for players that have the INFERNO effect. At the end of every server tick,
 * each listed player with the effect is passed to tick along with its level. When such a player is
 * the m_7639_ source of damage, a true result from InfernoManager.consume doubles the amount.
 */
package com.talvevio.rpgseteffects.events;

import com.talvevio.rpgseteffects.effects.InfernoManager;
import com.talvevio.rpgseteffects.registry.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class InfernoEventHandler {

    /** -- timed effects -- **/
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        event.getServer().m_6846_().m_11314_().forEach(sp -> {
            if (sp.m_21023_(ModEffects.INFERNO.get())) {
                // The m_19564_ value is offset by one, so a reading of 0 gives level 1.
                int lvl = sp.m_21124_(ModEffects.INFERNO.get()).m_19564_() + 1;
                InfernoManager.tick(sp, lvl);
            }

        });
    }

    /** -- damage boost -- **/
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
            if (player.m_21023_(ModEffects.INFERNO.get())) {
                if (InfernoManager.consume(player)) {
                    // For example, 6.0 damage becomes 12.0; consume is reached only when the
                    // effect check has passed.
                    event.setAmount(event.getAmount() * 2.0F);
                }
            }
        }
    }
}

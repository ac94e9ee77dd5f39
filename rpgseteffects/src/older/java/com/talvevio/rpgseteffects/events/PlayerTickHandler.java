/*
 * Once per player tick, in the END phase and when m_9236_().f_46443_ is false, hands each
 * ServerPlayer to SetEffectTicker.tick. Other phases, sides and player types are skipped.
 */
package com.talvevio.rpgseteffects.events;

import com.talvevio.rpgseteffects.system.SetEffectTicker;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class PlayerTickHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!event.player.m_9236_().f_46443_ &&
            event.phase == TickEvent.Phase.END &&
            event.player instanceof ServerPlayer serverPlayer) {
            SetEffectTicker.tick(serverPlayer);
        }
    }
}

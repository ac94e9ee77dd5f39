/*
 * Cancels RenderPlayerEvent.Pre for any player who has the MobEffects effect checked below, so
 * that player's whole model and its layers are skipped for that frame; players without it render
 * normally.
 */
package com.talvevio.rpgseteffects.client;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TrueInvisibilityHandler {

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();

        if (player.m_21023_(MobEffects.f_19609_)) {
            event.setCanceled(true);
        }
    }
}

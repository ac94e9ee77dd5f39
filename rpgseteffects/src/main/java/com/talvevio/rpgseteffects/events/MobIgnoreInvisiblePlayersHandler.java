/*
 * On each living tick of a non-fake Player for whom m_21023_ reports MobEffects.f_19609_, collects
 * the living entities inside the player's m_20191_ box passed through m_82400_ with 30.0. It then
 * calls m_6710_(null) on any Mob whose m_5448_ is that player, repeating the scan every tick while
 * the check holds.
 */
package com.talvevio.rpgseteffects.events;

import java.util.List;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class MobIgnoreInvisiblePlayersHandler {

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player instanceof FakePlayer) return; // Ignore fake players
        Level world = player.m_9236_();

        // Check for invisibility effect
        if (player.m_21023_(MobEffects.f_19609_)) {
            double radius = 30.0;

            List<LivingEntity> entities = world.m_6443_(LivingEntity.class,
                player.m_20191_().m_82400_(radius),
                e -> !(e instanceof FakePlayer));

            for (LivingEntity entity : entities) {
                // The identity check leaves mobs whose m_5448_ is some other entity unchanged.
                if (entity instanceof Mob mob && mob.m_5448_() == player) {
                    mob.m_6710_(null);
                }
            }
        }
    }
}

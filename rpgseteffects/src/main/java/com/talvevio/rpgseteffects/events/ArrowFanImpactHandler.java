package com.talvevio.rpgseteffects.events;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles impacts of arrows tagged "moonpiercer_fan". Other projectiles return unchanged. A tagged
 * arrow is always removed on impact, and only non-player living targets take damage.
 */
@Mod.EventBusSubscriber
public class ArrowFanImpactHandler {

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Check if the thrown entity is an Arrow
        if (event.getProjectile() instanceof Arrow arrow) {

            // Check the unique tag
            if (!arrow.m_19880_().contains("moonpiercer_fan")) return;

            // If entity hit → deal damage manually (plain, no bonuses)
            if (event.getRayTraceResult().m_6662_() == HitResult.Type.ENTITY) {
                Entity entity = ((EntityHitResult) event.getRayTraceResult()).m_82443_();

                // Skip players
                if (!(entity instanceof Player) && entity instanceof LivingEntity living) {
                    // The reset runs before the damage call so that it applies to this hit.
                    EntityUtils.resetHurtResistantTime(living);
                    // The damage is the arrow's own base value cast to float. The source names
                    // both the arrow and its owner.
                    living.m_6469_(living.m_269291_().m_269418_(arrow, arrow.m_19749_()), (float) arrow.m_36789_());
                }
            }

            // Always discard both hit AND miss arrows
            arrow.m_142687_(Entity.RemovalReason.KILLED);
        }
    }
}

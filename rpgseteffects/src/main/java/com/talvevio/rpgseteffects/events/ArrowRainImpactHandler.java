/*
 * Handles impacts of arrows whose m_19880_ tag set holds "moonpiercer_rain". An arrow that hits
 * its owner is removed with no damage. One that hits a non-player LivingEntity first calls
 * EntityUtils.resetHurtResistantTime and then m_6469_ with the arrow's m_36789_ value cast to
 * float. Every tagged arrow is removed with KILLED once the hit is handled, and untagged arrows or
 * other projectiles are left alone.
 */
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

@Mod.EventBusSubscriber
public class ArrowRainImpactHandler {

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Check if the projectile is an Arrow
        if (event.getProjectile() instanceof Arrow arrow) {

            // Check if this is our rain arrow
            if (!arrow.m_19880_().contains("moonpiercer_rain")) return;

            // Get owner
            Entity owner = arrow.m_19749_();

            // If hit entity
            if (event.getRayTraceResult().m_6662_() == HitResult.Type.ENTITY) {
                // The cast relies on the type check above reporting ENTITY.
                Entity entity = ((EntityHitResult) event.getRayTraceResult()).m_82443_();

                // Prevent self-hit
                if (entity == owner) {
                    // Silently vanish
                    arrow.m_142687_(Entity.RemovalReason.KILLED);
                    // Returning here skips the damage block, so the owner takes nothing from its
                    // own rain arrow.
                    return;
                }

                // Skip players
                if (!(entity instanceof Player) && entity instanceof LivingEntity living) {
                    // Called before m_6469_ so the reset happens before this arrow's damage is
                    // applied.
                    EntityUtils.resetHurtResistantTime(living);
                    living.m_6469_(living.m_269291_().m_269418_(arrow, arrow.m_19749_()), (float) arrow.m_36789_());
                }
            }

            // Discard the arrow whether it hit or missed
            arrow.m_142687_(Entity.RemovalReason.KILLED);
        }
    }
}

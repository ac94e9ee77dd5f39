/*
 * Spawns a horizontal fan of arrows from a server player. Each arrow is owned by the player, aimed
 * along the player's view turned by its own offset, and marked so it cannot be picked up.
 */
package com.talvevio.rpgseteffects.effects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;

public class ArrowFanCustomEffect {

    public static void start(ServerPlayer player, int numArrows, float velocity) {
        double px = player.m_20185_();
        double py = player.m_20188_() - 0.7; // Algo por debajo de los ojos
        double pz = player.m_20189_();
        float yaw = player.m_146908_();
        float pitch = player.m_146909_();

        float spread = 10f;
        for (int i = 0; i < numArrows; i++) {
            // Offsets are 10 degrees apart and centred on the view: 3 arrows get -10, 0 and 10; 4
            // arrows get -15, -5, 5 and 15; 0 arrows spawn nothing.
            float angle = -((numArrows - 1) * spread) / 2f + i * spread;
            float actualYaw = yaw + angle;

            // Turns yaw and pitch into a direction vector; every arrow shares the pitch term, so
            // only the horizontal angle fans out.
            double xDir = -Math.sin(Math.toRadians(actualYaw)) * Math.cos(Math.toRadians(pitch));
            double zDir = Math.cos(Math.toRadians(actualYaw)) * Math.cos(Math.toRadians(pitch));
            double yDir = -Math.sin(Math.toRadians(pitch));

            Arrow arrow = new Arrow(player.m_9236_(), px, py, pz);
            arrow.m_6686_(xDir, yDir, zDir, velocity, 1.5f);
            arrow.m_36781_(5.0);
            arrow.m_5602_(player);
            arrow.m_36762_(false);
            arrow.m_20049_("moonpiercer_fan"); // Etiqueta personalizada
            arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;

            player.m_9236_().m_7967_(arrow);
        }
    }
}

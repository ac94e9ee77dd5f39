/*
 * Runs timed arrow showers for server players. start stores one ArrowRainInstance per player UUID
 * in a static map, replacing any running one. Each call to tick then advances every shower by one
 * round, spawning arrowsPerTick arrows above a fixed centre and dropping showers that were
 * stopped, whose player check fails, or that ran out. Arrows aim at the nearest monster around
 * their spawn point, or fall straight down when none is found.
 */
package com.talvevio.rpgseteffects.effects;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.phys.AABB;

public class ArrowRainCustomEffect {
    private static final Map<UUID, ArrowRainInstance> rains = new HashMap<>();

    public static void start(ServerPlayer player, LivingEntity target, int durationTicks, int area, int arrowsPerTick) {
        // Stopping first removes the old entry and marks it inactive, so a player never has two
        // showers at once.
        stop(player); // Detener cualquier lluvia anterior

        // The centre is the target's block position at this moment, and the shower does not follow
        // the target afterwards.
        ArrowRainInstance inst = new ArrowRainInstance(player, target.m_20183_(), durationTicks, area, arrowsPerTick);
        rains.put(player.m_20148_(), inst);
    }

    public static void stop(ServerPlayer player) {
        ArrowRainInstance inst = rains.remove(player.m_20148_());
        if (inst != null) {
            inst.active = false;
        }
    }

    public static void tick(ServerLevel level) {
        Iterator<Map.Entry<UUID, ArrowRainInstance>> it = rains.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, ArrowRainInstance> entry = it.next();
            ArrowRainInstance inst = entry.getValue();

            // ticks is compared before it is incremented, so with a duration of 40 arrows spawn on
            // 41 calls (ticks 0 to 40) and the entry is removed on the 42nd. Removing through the
            // iterator keeps the loop valid.
            if (!inst.active || !inst.player.m_6084_() || inst.ticks++ > inst.duration) {
                it.remove();
                continue;
            }

            for (int i = 0; i < inst.arrowsPerTick; i++) {
                spawnArrow(level, inst.center, inst.player, inst.area, inst.rand);
            }
        }
    }

    private static void spawnArrow(ServerLevel level, BlockPos pos, Player owner, int area, RandomSource rand) {
        // The angle is uniform and the radius is uniform in [0, area), which puts more arrows near
        // the centre than at the edge. Example: centre block (10, 64, -3), area 4, angle 0 and
        // radius 2 give x 12.5, z -2.5 and height 72.
        double angle = rand.m_188500_() * Math.PI * 2;
        double rDist = rand.m_188500_() * area;
        double dx = pos.m_123341_() + 0.5 + Math.cos(angle) * rDist;
        double dz = pos.m_123343_() + 0.5 + Math.sin(angle) * rDist;
        double y = pos.m_123342_() + 8;

        // Buscar un mob cercano
        double searchRadius = area;
        Monster closest = null;
        double closestDist = Double.MAX_VALUE;

        for (Monster entity : level.m_45976_(
                Monster.class,
                new AABB(
                        dx - searchRadius, y - searchRadius, dz - searchRadius,
                        dx + searchRadius, y + searchRadius, dz + searchRadius))) {

            if (!entity.m_6084_()) continue;

            // The distance uses the monster's own height, so only horizontal distance decides
            // which monster is closest; the search box is a cube reaching area blocks out from the
            // spawn point.
            double dist = entity.m_20275_(dx, entity.m_20186_(), dz);
            if (dist < closestDist) {
                closest = entity;
                closestDist = dist;
            }
        }

        Arrow arrow = new Arrow(level, dx, y, dz);

        if (closest != null) {
            double tx = closest.m_20185_() - dx;
            // Aims from the spawn point at the monster's mid-height.
            double ty = closest.m_20186_() + closest.m_20206_() * 0.5 - y;
            double tz = closest.m_20189_() - dz;
            double velocity = 1.5;
            arrow.m_6686_(tx, ty, tz, (float) velocity, 3.0f);
        } else {
            arrow.m_20334_(0, -1, 0); // Dirección vertical si no hay mob cercano
        }

        arrow.m_36781_(2.0);
        arrow.m_36762_(true);
        arrow.m_5602_(owner);
        arrow.m_20049_("moonpiercer_rain"); // Etiqueta personalizada
        arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;

        level.m_7967_(arrow);
    }

    /**
     * Per-player shower state; after construction only ticks and active change, and rand is taken
     * from the player's level.
     */
    static class ArrowRainInstance {
        final ServerPlayer player;
        final BlockPos center;
        final RandomSource rand;
        final int duration;
        final int area;
        final int arrowsPerTick;
        int ticks = 0;
        boolean active = true;

        ArrowRainInstance(ServerPlayer player, BlockPos pos, int duration, int area, int arrowsPerTick) {
            this.player = player;
            this.center = pos;
            this.rand = player.m_9236_().m_213780_();
            this.duration = duration;
            this.area = area;
            this.arrowsPerTick = arrowsPerTick;
        }
    }
}

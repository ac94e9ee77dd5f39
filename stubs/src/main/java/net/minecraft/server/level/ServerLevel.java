// Stand-in for Minecraft's ServerLevel (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * A server dimension: entities tick here, players track the entities within {@link #TRACKING_RANGE} blocks
 * (PlayerEvent.StartTracking / StopTracking), particles are recorded, and SavedData live in its data storage.
 */
public class ServerLevel extends Level {
    /** Stand-in: how far (horizontally, in blocks) a player sees entities. */
    public static final double TRACKING_RANGE = 80.0;

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final Map<UUID, Set<Entity>> tracked = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RandomSource random) {
        super(dimension, false, random);
        this.server = server;
    }

    /** getServer() */
    @Override public MinecraftServer m_7654_() { return server; }

    /** getDataStorage() */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** getPlayers(predicate) */
    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> predicate) {
        List<ServerPlayer> list = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer p && predicate.test(p)) list.add(p);
        return list;
    }

    /** players(): the server players in this level. */
    @Override public List<ServerPlayer> m_6907_() { return m_8795_(p -> true); }

    /** sendParticles(options, x, y, z, count, dx, dy, dz, speed): answers how many players were sent it. */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        int seen = 0;
        for (ServerPlayer p : m_6907_()) {
            double ddx = p.m_20185_() - x, ddy = p.m_20186_() - y, ddz = p.m_20189_() - z;
            if (ddx * ddx + ddy * ddy + ddz * ddz < 32 * 32) seen++;
        }
        return seen;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        if (!super.m_7967_(entity)) return false;
        updateTracking();
        return true;
    }

    /**
     * Stand-in: a natural spawn of a mob made for and placed in this level: MobSpawnEvent.FinalizeSpawn fires (as the
     * natural spawner does); unless a listener cancels it, the mob is added to the level. Answers whether it was added.
     */
    public boolean spawnNaturally(Mob mob) {
        return mob.spawnInLevel(MobSpawnType.NATURAL);
    }

    @Override
    public void tick() {
        super.tick();
        updateTracking();
    }

    /**
     * Stand-in: which entities each player in this level sees. Firing StartTracking for those that came into range
     * and StopTracking for those that left it (or the level). The client of the player mirrors the change.
     */
    public void updateTracking() {
        List<ServerPlayer> players = m_6907_();
        Set<UUID> present = new HashSet<>();
        for (ServerPlayer player : players) {
            present.add(player.m_20148_());
            Set<Entity> seen = tracked.computeIfAbsent(player.m_20148_(), k -> new HashSet<>());
            for (Entity e : entities()) {
                if (e == player) continue;
                boolean inRange = Math.abs(e.m_20185_() - player.m_20185_()) <= TRACKING_RANGE
                        && Math.abs(e.m_20189_() - player.m_20189_()) <= TRACKING_RANGE;
                if (inRange) {
                    player.f_8906_.entityShown(e);
                    if (seen.add(e)) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, e));
                } else if (!inRange && seen.remove(e)) {
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.StopTracking(player, e));
                    player.f_8906_.entityHidden(e);
                }
            }
            for (Entity e : new ArrayList<>(seen)) {
                if (e.m_213877_() || !entities.contains(e)) {
                    seen.remove(e);
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.StopTracking(player, e));
                    player.f_8906_.entityHidden(e);
                }
            }
        }
        tracked.keySet().removeIf(id -> !present.contains(id));
    }

    /** Stand-in: forgets what a player tracked (it left this level), without events. */
    public void forgetTracking(ServerPlayer player) { tracked.remove(player.m_20148_()); }
}

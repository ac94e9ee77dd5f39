// Stand-in for Minecraft's Level (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * A dimension: its entities, time, weather and random. The stand-in world is flat: solid ground up to y=63 everywhere,
 * so every heightmap answers 64 (the first free block).
 */
public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> f_46429_ = key("the_nether");
    public static final ResourceKey<Level> f_46430_ = key("the_end");

    /** The stand-in's flat world: the first free block above the ground. */
    public static final int GROUND_HEIGHT = 64;

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_;

    private final ResourceKey<Level> dimension;
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;

    /** Stand-in record of the sounds played in this level. */
    public final List<PlayedSound> playedSounds = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide, RandomSource random) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.f_46441_ = random;
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", path));
    }

    /** dimension() */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** isClientSide() */
    public boolean m_5776_() { return f_46443_; }

    /** getRandom() */
    public RandomSource m_213780_() { return f_46441_; }

    /** getGameTime(): ticks this level has run. */
    public long m_46467_() { return gameTime; }

    /** getDayTime() */
    public long m_46468_() { return dayTime; }

    /** Only the overworld has a day cycle; the nether and the end have a fixed time. */
    protected boolean hasFixedTime() { return dimension != f_46428_; }

    /** isDay() */
    public boolean m_46461_() {
        if (hasFixedTime()) return false;
        long t = Math.floorMod(dayTime, 24000L);
        return t < 12542 || t >= 23460;
    }

    /** isNight() */
    public boolean m_46462_() { return !hasFixedTime() && !m_46461_(); }

    /** isRaining() */
    public boolean m_46471_() { return raining; }

    /** isRainingAt(pos): rain falls where the sky is open (at or above the ground). */
    public boolean m_46758_(BlockPos pos) {
        return raining && !hasFixedTime() && pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
    }

    /** getHeight(type, x, z): flat world. */
    public int m_6924_(Heightmap.Types type, int x, int z) { return GROUND_HEIGHT; }

    /** getServer(): null on the client. */
    public MinecraftServer m_7654_() { return null; }

    /** addFreshEntity(entity) */
    public boolean m_7967_(Entity entity) {
        if (entity == null || entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    /** Stand-in: takes an entity out of this level (removed, unloaded or gone to another dimension). */
    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** Stand-in: the entities in this level that are not removed. */
    public List<Entity> entities() {
        List<Entity> list = new ArrayList<>();
        for (Entity e : entities) if (!e.m_213877_()) list.add(e);
        return list;
    }

    /** getEntity(id) */
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (!e.m_213877_() && e.m_19879_() == id) return e;
        return null;
    }

    /** getEntities(except, box, predicate) */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> list = new ArrayList<>();
        for (Entity e : entities()) {
            if (e != except && e.m_20191_().intersects(box) && (predicate == null || predicate.test(e))) list.add(e);
        }
        return list;
    }

    /** getEntities(except, box) */
    public List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, null); }

    /** getEntitiesOfClass(class, box, predicate) */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> list = new ArrayList<>();
        for (Entity e : entities()) {
            if (type.isInstance(e) && e.m_20191_().intersects(box)) {
                T t = type.cast(e);
                if (predicate == null || predicate.test(t)) list.add(t);
            }
        }
        return list;
    }

    /** getEntitiesOfClass(class, box) */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, null); }

    /** players() */
    public List<? extends Player> m_6907_() {
        List<Player> list = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof Player p) list.add(p);
        return list;
    }

    /** playSound(except, pos, sound, source, volume, pitch): recorded. */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playSound(except, x, y, z, sound, source, volume, pitch): recorded. */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    /** Stand-in: one tick of this level: time advances, then every entity ticks. */
    public void tick() {
        advanceTime();
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_()) {
                entities.remove(e);
                continue;
            }
            tickEntity(e);
        }
        entities.removeIf(Entity::m_213877_);
    }

    /** Stand-in: time moves on one tick. */
    protected void advanceTime() {
        gameTime++;
        dayTime++;
    }

    /** Stand-in: ticks one entity. */
    protected void tickEntity(Entity entity) {
        entity.m_8119_();
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "[" + dimension.m_135782_() + "]";
    }

    /** A sound played in a level. */
    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
    }
}

// Stand-in for Minecraft's Entity (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

/**
 * Base of every entity: type, level, network id, UUID, position, motion, flags (on ground, sprinting,
 * sneaking, glowing), custom name, scoreboard tags, Forge persistent data, fire, removal.
 * The level calls {@link #m_8119_()} (tick) once per game tick. No block physics: entities stand where they are put.
 */
public class Entity extends CapabilityProvider<Entity> {
    private static int nextId = 1;

    public enum RemovalReason {
        KILLED(true),
        DISCARDED(true);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean shouldDestroy() {
            return destroy;
        }
    }

    private final EntityType<?> type;
    private Level level;
    private int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    /** Entities are placed standing on the flat stand-in ground unless told otherwise. */
    private boolean onGround = true;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private boolean glowingTag;
    private boolean customNameVisible;
    private Component customName;
    private final Set<String> tags = new LinkedHashSet<>();
    private CompoundTag persistentData;
    private int remainingFireTicks;
    private RemovalReason removalReason;
    /** tickCount */
    public int f_19797_;
    /** fallDistance */
    public float f_19789_;
    protected final java.util.Random random = new java.util.Random();

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.gatherCapabilities();
    }

    // ---- identity -------------------------------------------------------------------------------

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** Moves this entity to another level (dimension change keeps the same object). */
    public void setLevel(Level level) {
        this.level = level;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** getId: network id, unique per JVM. */
    public int m_19879_() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /** getStringUUID */
    public String m_20149_() {
        return uuid.toString();
    }

    // ---- position and motion --------------------------------------------------------------------

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** getEyeY */
    public double m_20188_() {
        return y + getEyeHeight();
    }

    public float getEyeHeight() {
        return m_20206_() * 0.85f;
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    /** getBbHeight */
    public float m_20206_() {
        return type != null ? type.getHeight() : 1.8f;
    }

    public float getBbWidth() {
        return type != null ? type.getWidth() : 0.6f;
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr(Entity) */
    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    // ---- flags ----------------------------------------------------------------------------------

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** Landing (false -> true) counts as a fall of the current fall distance. */
    public void setOnGround(boolean onGround) {
        boolean landed = onGround && !this.onGround;
        this.onGround = onGround;
        if (landed) {
            float distance = f_19789_;
            f_19789_ = 0;
            causeFallDamage(distance, 1.0f, m_269291_().m_268989_());
        }
    }

    /** causeFallDamage: nothing for plain entities. */
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    /** isSprinting */
    public boolean m_20142_() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** isShiftKeyDown (sneaking) */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** setGlowingTag */
    public void m_146915_(boolean glowing) {
        this.glowingTag = glowing;
    }

    public boolean hasGlowingTag() {
        return glowingTag;
    }

    // ---- names ----------------------------------------------------------------------------------

    /** setCustomName */
    public void m_6593_(Component name) {
        this.customName = name;
    }

    public Component getCustomName() {
        return customName;
    }

    /** setCustomNameVisible */
    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    /** getName: the custom name, else the type's name. */
    public Component m_7755_() {
        if (customName != null) return customName;
        return type != null ? type.m_20676_() : Component.m_237113_("entity");
    }

    // ---- tags and data --------------------------------------------------------------------------

    /** getTags */
    public Set<String> m_19880_() {
        return Collections.unmodifiableSet(tags);
    }

    /** addTag: false when present or at the 1024-tag limit. */
    public boolean m_20049_(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    /** Forge's per-entity data tag. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public void setPersistentData(CompoundTag tag) {
        this.persistentData = tag;
    }

    // ---- fire -----------------------------------------------------------------------------------

    /** setSecondsOnFire */
    public void m_20254_(int seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    // ---- damage ---------------------------------------------------------------------------------

    /** damageSources */
    public DamageSources m_269291_() {
        return new DamageSources();
    }

    /** hurt: plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    // ---- life -----------------------------------------------------------------------------------

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** remove: takes the entity out of its level (the level drops removed entities). */
    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        if (reason.shouldDestroy()) invalidateCaps();
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** spawnAtLocation: drops the stack as an item entity in the level (server side). */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level == null || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    /** tick: called by the level once per game tick. */
    public void m_8119_() {
        m_6075_();
    }

    /** baseTick: tick counter and burning (1 damage every 20 ticks). */
    public void m_6075_() {
        f_19797_++;
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0 && level != null && !level.f_46443_) {
                m_6469_(m_269291_().m_269387_(), 1.0f);
            }
            remainingFireTicks--;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}

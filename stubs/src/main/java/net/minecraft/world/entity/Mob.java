// Stand-in for Minecraft's Mob (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity;

import java.util.EnumMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

/** A mob: an attack target and equipment with drop chances (default 0.085, dropped on death by chance). */
public class Mob extends LivingEntity {
    public static final float DEFAULT_DROP_CHANCE = 0.085f;

    private LivingEntity target;
    private final EnumMap<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** getTarget */
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget (null clears it) */
    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    /** setDropChance */
    public void m_21409_(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    public float getEquipmentDropChance(EquipmentSlot slot) {
        return dropChances.getOrDefault(slot, DEFAULT_DROP_CHANCE);
    }

    /** Equipment drops: each item drops if its chance is above 1, or by chance when a player hit the mob. */
    @Override
    protected void dropAllDeathLoot(DamageSource source) {
        boolean hitByPlayer = getLastHurtByPlayer() != null;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            float chance = getEquipmentDropChance(slot);
            if (stack.m_41619_()) continue;
            if (chance > 1.0f || (hitByPlayer && random.nextFloat() < chance)) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    /**
     * Spawns this mob (already positioned) into its level: fires MobSpawnEvent.FinalizeSpawn and, unless canceled,
     * adds it to the level. Answers whether it was added.
     */
    public boolean spawnInLevel(MobSpawnType spawnType) {
        Level level = m_9236_();
        MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(this, level, m_20185_(), m_20186_(), m_20189_(), spawnType);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        return level.m_7967_(this);
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (target != null && !target.m_6084_()) target = null;
    }
}

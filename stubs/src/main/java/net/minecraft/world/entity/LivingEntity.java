// Stand-in for Minecraft's LivingEntity (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * An entity with attributes, health, effects and equipment.
 * <p>Each tick: LivingTickEvent (cancel skips the tick), burning, death countdown (removed 20 ticks after dying),
 * effects count down and call applyEffectTick when due, expired effects are removed.
 * <p>hurt: LivingAttackEvent (cancel stops), fire resistance, shield block, LivingHurtEvent (amount may change),
 * armour and resistance, absorption, health; at 0 health die: LivingDeathEvent (cancel keeps it alive), then drops.
 * No invulnerability frames.
 */
public class LivingEntity extends Entity {
    private static final int LAST_HURT_MEMORY = 100;

    private final AttributeMap attributes;
    private float health;
    private float absorption;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedItemHand;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTime;
    private Player lastHurtByPlayer;
    private int lastHurtByPlayerTime;
    protected boolean dead;
    public int deathTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type), this instanceof Player);
        this.health = m_21233_();
    }

    // ---- attributes -----------------------------------------------------------------------------

    /** getAttributes */
    public AttributeMap m_21204_() {
        return attributes;
    }

    /** getAttribute: null when this entity does not have it. */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    public double getAttributeValue(Attribute attribute) {
        AttributeInstance inst = m_21051_(attribute);
        return inst == null ? 0.0 : inst.m_22135_();
    }

    // ---- health ---------------------------------------------------------------------------------

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** setHealth: clamped to [0, max health]. */
    public void m_21153_(float value) {
        health = Math.max(0.0f, Math.min(value, m_21233_()));
    }

    /** getMaxHealth: the max-health attribute. */
    public float m_21233_() {
        return (float) getAttributeValue(Attributes.f_22276_);
    }

    /** getAbsorptionAmount */
    public float m_6103_() {
        return absorption;
    }

    /** setAbsorptionAmount */
    public void m_7911_(float amount) {
        absorption = Math.max(0.0f, amount);
    }

    public boolean isDeadOrDying() {
        return m_21223_() <= 0.0f;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && m_21223_() > 0.0f;
    }

    // ---- effects --------------------------------------------------------------------------------

    /** addEffect: adds, or merges into the active instance (higher amplifier or longer duration wins). */
    public boolean m_7292_(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    public boolean addEffect(MobEffectInstance instance, Entity source) {
        // Posts no Forge MobEffectEvent (Applicable or Added), unlike Forge, so listeners can
        // neither veto nor observe effects added here.
        if (!canBeAffected(instance)) return false;
        MobEffect effect = instance.m_19544_();
        MobEffectInstance old = activeEffects.get(effect);
        if (old == null) {
            activeEffects.put(effect, instance);
            effect.m_6385_(this, attributes, instance.m_19564_());
            onEffectAdded(instance, source);
            return true;
        }
        int oldAmplifier = old.m_19564_();
        if (!old.m_19558_(instance)) return false;
        effect.m_6386_(this, attributes, oldAmplifier);
        effect.m_6385_(this, attributes, old.m_19564_());
        onEffectUpdated(old, true, source);
        return true;
    }

    /** onEffectAdded (HOST helper): ServerPlayer tells its client. */
    protected void onEffectAdded(MobEffectInstance instance, Entity source) {
    }

    /** onEffectUpdated (HOST helper): ServerPlayer tells its client. */
    protected void onEffectUpdated(MobEffectInstance instance, boolean reapply, Entity source) {
    }

    public boolean canBeAffected(MobEffectInstance instance) {
        // Accepts every effect in this stub, unlike Minecraft, where undead mobs refuse
        // regeneration and poison.
        return true;
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** getEffect: null when not active. */
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** removeEffect: true if it was active. */
    public boolean m_21195_(MobEffect effect) {
        // Posts no MobEffectEvent.Remove, unlike Forge, where canceling that event keeps the
        // effect and answers false.
        MobEffectInstance inst = activeEffects.remove(effect);
        if (inst == null) return false;
        onEffectRemoved(inst);
        return true;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return Collections.unmodifiableCollection(new ArrayList<>(activeEffects.values()));
    }

    /** removeAllEffects: true if any was active. */
    public boolean removeAllEffects() {
        if (activeEffects.isEmpty()) return false;
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            activeEffects.remove(inst.m_19544_());
            onEffectRemoved(inst);
        }
        return true;
    }

    protected void onEffectRemoved(MobEffectInstance instance) {
        instance.m_19544_().m_6386_(this, attributes, instance.m_19564_());
    }

    /** tickEffects: apply when due, count down, remove the expired ones. */
    protected void tickEffects() {
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(inst.m_19544_()) != inst) continue;
            if (!inst.m_19552_(this, () -> { })) {
                activeEffects.remove(inst.m_19544_());
                onEffectRemoved(inst);
            }
        }
    }

    // ---- equipment and hands --------------------------------------------------------------------

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        ItemStack stack = equipment.get(slot);
        return stack == null ? ItemStack.f_41583_ : stack;
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack == null ? ItemStack.f_41583_ : stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND, stack);
    }

    /** Starts using (e.g. raising a shield) the item in that hand. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        // Starts for any non-empty item, with no use duration and no
        // LivingEntityUseItemEvent.Start, unlike Minecraft and Forge, which do not start when the
        // duration is 0 or less.
        if (stack.m_41619_() || isUsingItem()) return;
        useItem = stack;
        usedItemHand = hand;
    }

    public void stopUsingItem() {
        useItem = ItemStack.f_41583_;
        usedItemHand = null;
    }

    public boolean isUsingItem() {
        return !useItem.m_41619_();
    }

    /** isBlocking: a shield is in use. */
    public boolean m_21254_() {
        // True as soon as a shield is raised, unlike Minecraft, which counts it as blocking only
        // after 5 ticks of use.
        return isUsingItem() && useItem.m_41720_() instanceof ShieldItem;
    }

    /** Blocked by a raised shield: damage dealt by an entity (melee, projectile). */
    public boolean isDamageSourceBlocked(DamageSource source) {
        // Blocks hits from any direction, unlike Minecraft, which blocks only attacks coming from
        // in front of the entity.
        return m_21254_() && source.m_7640_() != null && !source.bypassesArmor();
    }

    // ---- movement -------------------------------------------------------------------------------

    /** Landing: LivingFallEvent (cancel skips), then fall damage beyond 3 blocks. */
    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // Ignores jump boost, unlike Minecraft, which also subtracts amplifier + 1 blocks; here a
        // 10-block fall at multiplier 1 gives ceil(7 * 1) = 7 damage.
        int damage = (int) Math.ceil((event.getDistance() - 3.0f) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    // ---- combat ---------------------------------------------------------------------------------

    /** getLastHurtByMob (remembered 100 ticks) */
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTime = f_19797_;
    }

    public Player getLastHurtByPlayer() {
        return lastHurtByPlayer;
    }

    public void setLastHurtByPlayer(Player player) {
        lastHurtByPlayer = player;
        lastHurtByPlayerTime = f_19797_;
    }

    /** getKillCredit: the last player that hurt it, else the last mob. */
    public LivingEntity m_21232_() {
        if (lastHurtByPlayer != null) return lastHurtByPlayer;
        return lastHurtByMob;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_() != null && m_9236_().f_46443_) return false;
        if (m_213877_() || isDeadOrDying()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (source.isFire() && m_21023_(MobEffects.f_19607_)) return false;
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living && attacker != this) {
            setLastHurtByMob(living);
            // A hit from a tamed animal does not make its owner the last player here, unlike
            // Minecraft.
            if (attacker instanceof Player player) setLastHurtByPlayer(player);
        }
        if (amount > 0 && isDamageSourceBlocked(source)) return false;
        actuallyHurt(source, amount);
        return true;
    }

    /** actuallyHurt: LivingHurtEvent, armour, resistance, absorption, then health; death at 0. */
    protected void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0) return;
        // Armour loses no durability and protection enchantments reduce nothing here, unlike
        // Minecraft.
        if (!source.bypassesArmor()) {
            float armor = (float) getAttributeValue(Attributes.f_22284_);
            float toughness = (float) getAttributeValue(Attributes.f_22285_);
            float f = 2.0f + toughness / 4.0f;
            float reduction = Math.max(armor * 0.2f, Math.min(armor - amount / f, 20.0f));
            amount = amount * (1.0f - reduction / 25.0f);
        }
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null && !"genericKill".equals(source.m_19385_())) {
            int level = (resistance.m_19564_() + 1) * 5;
            amount = Math.max(amount * (25 - level) / 25.0f, 0.0f);
        }
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        amount -= absorbed;
        if (amount <= 0) return;
        // No LivingDamageEvent is posted after absorption, unlike Forge, where it can change or
        // cancel the damage that reaches health.
        m_21153_(m_21223_() - amount);
        if (isDeadOrDying()) die(source);
    }

    /** die: LivingDeathEvent (cancel keeps it alive), then it is dead and drops its loot; removed 20 ticks later. */
    public void die(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || dead) return;
        dead = true;
        if (m_9236_() != null && !m_9236_().f_46443_) dropAllDeathLoot(source);
    }

    /** Drops on death; mobs drop their equipment by its drop chances. */
    protected void dropAllDeathLoot(DamageSource source) {
    }

    // ---- ticking --------------------------------------------------------------------------------

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (isDeadOrDying()) tickDeath();
        tickEffects();
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTime > LAST_HURT_MEMORY)) {
            lastHurtByMob = null;
        }
        if (lastHurtByPlayer != null && f_19797_ - lastHurtByPlayerTime > LAST_HURT_MEMORY) lastHurtByPlayer = null;
        if (isUsingItem() && (usedItemHand == null || m_21120_(usedItemHand) != useItem)) stopUsingItem();
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && m_9236_() != null && !m_9236_().f_46443_ && !m_213877_()) {
            m_142687_(RemovalReason.KILLED);
        }
    }
}

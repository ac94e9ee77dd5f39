// Stand-in for Minecraft's LivingEntity (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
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
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.ForgeRegistries;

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
    private DamageSource lastDamageSource;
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

    /** heal: fires LivingHealEvent; no effect on a dead entity. */
    public void heal(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        if (event.getAmount() > 0 && m_21223_() > 0) m_21153_(m_21223_() + event.getAmount());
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

    public boolean isDead() {
        return dead;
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
        MobEffectInstance inst = activeEffects.remove(effect);
        if (inst == null) return false;
        onEffectRemoved(inst);
        return true;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return Collections.unmodifiableCollection(new ArrayList<>(activeEffects.values()));
    }

    public Map<MobEffect, MobEffectInstance> getActiveEffectsMap() {
        return Collections.unmodifiableMap(activeEffects);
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

    /** Forge's curePotionEffects: drinking milk clears every effect (every effect is curable by milk). */
    public boolean curePotionEffects(ItemStack curativeItem) {
        return removeAllEffects();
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

    public ItemStack getUseItem() {
        return useItem;
    }

    public InteractionHand getUsedItemHand() {
        return usedItemHand;
    }

    /** isBlocking: a shield is in use. */
    public boolean m_21254_() {
        return isUsingItem() && useItem.m_41720_() instanceof ShieldItem;
    }

    /** Blocked by a raised shield: damage dealt by an entity (melee, projectile). */
    public boolean isDamageSourceBlocked(DamageSource source) {
        return m_21254_() && source.m_7640_() != null && !source.bypassesArmor();
    }

    // ---- movement -------------------------------------------------------------------------------

    /** Jumps: leaves the ground and fires LivingJumpEvent. */
    public void jumpFromGround() {
        m_20334_(getDeltaMovement().x, 0.42, getDeltaMovement().z);
        setOnGround(false);
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    /** Landing: LivingFallEvent (cancel skips), then fall damage beyond 3 blocks. */
    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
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

    public DamageSource getLastDamageSource() {
        return lastDamageSource;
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
            if (attacker instanceof Player player) setLastHurtByPlayer(player);
        }
        if (amount > 0 && isDamageSourceBlocked(source)) return false;
        lastDamageSource = source;
        actuallyHurt(source, amount);
        return true;
    }

    /** actuallyHurt: LivingHurtEvent, armour, resistance, absorption, then health; death at 0. */
    protected void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0) return;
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
        m_21153_(m_21223_() - amount);
        if (isDeadOrDying()) die(source);
    }

    /** die: LivingDeathEvent (cancel keeps it alive), then it is dead and drops its loot; removed 20 ticks later. */
    public void die(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || dead) return;
        dead = true;
        lastDamageSource = source;
        if (m_9236_() != null && !m_9236_().f_46443_) dropAllDeathLoot(source);
    }

    /** Drops on death; mobs drop their equipment by its drop chances. */
    protected void dropAllDeathLoot(DamageSource source) {
    }

    // ---- saving ---------------------------------------------------------------------------------

    /** Health, absorption, attributes (base values and permanent modifiers), effects, equipment. */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128350_("AbsorptionAmount", absorption);
        ListTag attrs = new ListTag();
        for (AttributeInstance inst : attributes.m_22170_()) {
            ResourceLocation id = ForgeRegistries.ATTRIBUTES.getKey(inst.m_22099_());
            if (id == null) continue;
            CompoundTag a = new CompoundTag();
            a.m_128359_("Name", id.toString());
            a.m_128347_("Base", inst.m_22115_());
            ListTag mods = new ListTag();
            for (AttributeModifier m : inst.m_22122_()) {
                if (!inst.isPermanent(m.m_22209_())) continue;
                CompoundTag mt = new CompoundTag();
                mt.m_128362_("UUID", m.m_22209_());
                mt.m_128359_("Name", m.m_22214_());
                mt.m_128347_("Amount", m.m_22218_());
                mt.m_128405_("Operation", m.m_22217_().ordinal());
                mods.add(mt);
            }
            if (!mods.isEmpty()) a.m_128365_("Modifiers", mods);
            attrs.add(a);
        }
        tag.m_128365_("Attributes", attrs);
        ListTag effects = new ListTag();
        for (MobEffectInstance inst : activeEffects.values()) {
            ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(inst.m_19544_());
            if (id == null) continue;
            CompoundTag e = new CompoundTag();
            e.m_128359_("Id", id.toString());
            e.m_128405_("Amplifier", inst.m_19564_());
            e.m_128405_("Duration", inst.m_19557_());
            e.m_128379_("Ambient", inst.m_19571_());
            e.m_128379_("ShowParticles", inst.m_19572_());
            e.m_128379_("ShowIcon", inst.m_19575_());
            effects.add(e);
        }
        if (!effects.isEmpty()) tag.m_128365_("active_effects", effects);
        if (!(this instanceof Player)) {
            CompoundTag eq = new CompoundTag();
            for (Map.Entry<EquipmentSlot, ItemStack> e : equipment.entrySet()) {
                if (!e.getValue().m_41619_()) eq.m_128365_(e.getKey().getName(), e.getValue().m_41739_(new CompoundTag()));
            }
            tag.m_128365_("Equipment", eq);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        absorption = tag.m_128457_("AbsorptionAmount");
        ListTag attrs = tag.m_128437_("Attributes", Tag.TAG_COMPOUND);
        for (int i = 0; i < attrs.size(); i++) {
            CompoundTag a = (CompoundTag) attrs.get(i);
            Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(a.m_128461_("Name")));
            AttributeInstance inst = attribute == null ? null : attributes.m_22146_(attribute);
            if (inst == null) continue;
            inst.m_22100_(a.m_128459_("Base"));
            ListTag mods = a.m_128437_("Modifiers", Tag.TAG_COMPOUND);
            for (int j = 0; j < mods.size(); j++) {
                CompoundTag mt = (CompoundTag) mods.get(j);
                inst.m_22120_(mt.m_128342_("UUID"));
                inst.m_22118_(new AttributeModifier(mt.m_128342_("UUID"), mt.m_128461_("Name"), mt.m_128459_("Amount"),
                        AttributeModifier.Operation.m_22236_(mt.m_128451_("Operation"))));
            }
        }
        ListTag effects = tag.m_128437_("active_effects", Tag.TAG_COMPOUND);
        for (int i = 0; i < effects.size(); i++) {
            CompoundTag e = (CompoundTag) effects.get(i);
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(e.m_128461_("Id")));
            if (effect == null) continue;
            // the effect's attribute modifiers are permanent and came back with the attributes
            activeEffects.put(effect, new MobEffectInstance(effect, e.m_128451_("Duration"), e.m_128451_("Amplifier"),
                    e.m_128471_("Ambient"), e.m_128471_("ShowParticles"), e.m_128471_("ShowIcon")));
        }
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        if (tag.m_128425_("Equipment", Tag.TAG_COMPOUND)) {
            CompoundTag eq = tag.m_128469_("Equipment");
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (eq.m_128441_(slot.getName())) m_8061_(slot, ItemStack.m_41712_(eq.m_128469_(slot.getName())));
            }
        }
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

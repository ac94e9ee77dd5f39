/*
 * Turns an ordinary monster into an elite of tier 1 to 3, with applyEliteStats as the single entry
 * point. It raises five attributes, hands out tiered gear, adds one random effect when the
 * attributecore mod is loaded, adds two permanent tiered effects, then tags and renames the mob.
 * Each attribute method first removes its own modifier by a fixed UUID and then adds a fresh one,
 * so applying again replaces rather than stacks. The gear's enchantments are cached in static
 * fields that initEnchantments fills on the first call. Any level other than 1 to 3 adds no
 * attribute modifiers or tier buffs.
 */
package com.talvevio.rpgseteffects.events.data;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Aplica stats grandes (vida, daño, armadura, toughness, knockback resist),
 * equipo por tier y efectos pasivos de AttributeCore (si esta cargado).
 */
public class EliteMobStats {

    /**
     * Fixed ids tie each modifier to one attribute method, which lets removeIfPresent find and
     * drop the previous elite modifier before a new one is added.
     */
    private static final UUID ELITE_HEALTH_UUID = UUID.fromString("11111111-1111-1111-1111-111111111111");
    private static final UUID ELITE_DAMAGE_UUID = UUID.fromString("22222222-2222-2222-2222-222222222222");
    private static final UUID ELITE_ARMOR_UUID = UUID.fromString("33333333-3333-3333-3333-333333333333");
    private static final UUID ELITE_TOUGH_UUID = UUID.fromString("44444444-4444-4444-4444-444444444444");
    private static final UUID ELITE_KB_UUID = UUID.fromString("55555555-5555-5555-5555-555555555555");

    /**
     * One of these ids is picked per elite; a null registry lookup result is skipped by
     * applyEffect.
     */
    private static final ResourceLocation[] ELITE_EFFECT_IDS = new ResourceLocation[] {
        new ResourceLocation("attributecore", "starving"),
        new ResourceLocation("attributecore", "cursing"),
        new ResourceLocation("attributecore", "bleeding_touch"),
        new ResourceLocation("attributecore", "doombringer")
    };

    /**
     * Cached across calls and filled by initEnchantments; while either field is null, enchant
     * leaves the stack without that enchantment.
     */
    private static Enchantment sharpness;
    private static Enchantment fireAspect;

    /**
     * Only sharpness is tested because both fields are assigned together in the same branch.
     */
    private static void initEnchantments() {
        if (sharpness == null) {
            sharpness = BuiltInRegistries.f_256876_.m_7745_(ResourceLocation.m_135820_("sharpness"));
            fireAspect = BuiltInRegistries.f_256876_.m_7745_(ResourceLocation.m_135820_("fire_aspect"));
        }
    }

    /**
     * Aplica todos los stats, equipo y efectos de elite al mob.
     */
    public static void applyEliteStats(Monster mob, ServerLevel level, int eliteLevel) {
        // Must run before equipEliteByLevel, which reads the cached enchantments.
        initEnchantments();

        applyHealthModifier(mob, eliteLevel);         // Vida
        applyDamageModifier(mob, eliteLevel);         // Daño
        applyArmorModifier(mob, eliteLevel);          // Armadura
        applyToughnessModifier(mob, eliteLevel);      // Toughness
        applyKnockbackResistanceModifier(mob, eliteLevel); // Knockback resist

        equipEliteByLevel(mob, eliteLevel);           // Equipo por tier
        applyRandomEliteEffects(mob, eliteLevel, level.m_213780_()); // efectos aleatorios (AttributeCore)
        applyTieredBuffEffects(mob, eliteLevel);      // buffs base Resistance + Strength

        // NormalMobKillProgressHandler reads this flag to leave elite kills out of the normal kill
        // count.
        mob.getPersistentData().m_128379_("rpgseteffects_elite_mob", true);
        mob.getPersistentData().m_128405_("rpgseteffects_elite_level", eliteLevel);

        mob.m_20340_(true);
        // The name is the mob type's name followed by the tier label built in getEliteDisplayName.
        mob.m_6593_(getEliteDisplayName(eliteLevel, mob.m_6095_().m_20676_()));
    }

    private static void applyHealthModifier(Monster mob, int eliteLevel) {
        AttributeInstance attr = mob.m_21051_(Attributes.f_22276_);
        if (attr == null) {
            return;
        }

        // Removal happens before the switch, so a level outside 1 to 3 still clears an earlier
        // elite health modifier.
        removeIfPresent(attr, ELITE_HEALTH_UUID);

        // MULTIPLY_TOTAL scales by one plus the amount: with only a base of 20, tier 1 gives 20 ×
        // 5 = 100, tier 2 gives 150 and tier 3 gives 300.
        double amount = switch (eliteLevel) {
            case 1 -> 4.0;
            case 2 -> 6.5;
            case 3 -> 14.0;
            default -> 0.0;
        };

        if (amount > 0.0) {
            attr.m_22125_(new AttributeModifier(
                ELITE_HEALTH_UUID,
                "rpgseteffects_elite_health",
                amount,
                AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
            // Runs only after a modifier was added, so unsupported levels leave the mob's current
            // health as it is.
            mob.m_21153_(mob.m_21233_());
        }
    }

    private static void applyDamageModifier(Monster mob, int eliteLevel) {
        AttributeInstance attr = mob.m_21051_(Attributes.f_22281_);
        if (attr == null) {
            return;
        }

        removeIfPresent(attr, ELITE_DAMAGE_UUID);

        // Same multiply rule as health: at tier 1, 0.5 turns a base of 3 into 4.5.
        double amount = switch (eliteLevel) {
            case 1 -> 0.5;  // +50%
            case 2 -> 1.5;  // +150%
            case 3 -> 2.5;  // +250%
            default -> 0.0;
        };

        if (amount > 0.0) {
            attr.m_22125_(new AttributeModifier(
                ELITE_DAMAGE_UUID,
                "rpgseteffects_elite_damage",
                amount,
                AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }
    }

    private static void applyArmorModifier(Monster mob, int eliteLevel) {
        AttributeInstance attr = mob.m_21051_(Attributes.f_22284_);
        if (attr == null) {
            return;
        }

        removeIfPresent(attr, ELITE_ARMOR_UUID);

        // ADDITION adds flat points on top of the base value, e.g. a base of 2 becomes 6 at tier
        // 1.
        double amount = switch (eliteLevel) {
            case 1 -> 4.0;   // 4 de armadura
            case 2 -> 6.0;   // 6 de armadura
            case 3 -> 10.0;  // 10 de armadura
            default -> 0.0;
        };

        if (amount > 0.0) {
            attr.m_22125_(new AttributeModifier(
                ELITE_ARMOR_UUID,
                "rpgseteffects_elite_armor",
                amount,
                AttributeModifier.Operation.ADDITION
            ));
        }
    }

    private static void applyToughnessModifier(Monster mob, int eliteLevel) {
        AttributeInstance attr = mob.m_21051_(Attributes.f_22285_);
        if (attr == null) {
            return;
        }

        removeIfPresent(attr, ELITE_TOUGH_UUID);

        // Tier 1 maps to 0.0, so the amount check below adds no toughness modifier for it.
        double amount = switch (eliteLevel) {
            case 1 -> 0.0;
            case 2 -> 2.0;
            case 3 -> 6.0;
            default -> 0.0;
        };

        if (amount > 0.0) {
            attr.m_22125_(new AttributeModifier(
                ELITE_TOUGH_UUID,
                "rpgseteffects_elite_toughness",
                amount,
                AttributeModifier.Operation.ADDITION
            ));
        }
    }

    private static void applyKnockbackResistanceModifier(Monster mob, int eliteLevel) {
        AttributeInstance attr = mob.m_21051_(Attributes.f_22278_);
        if (attr == null) {
            return;
        }

        removeIfPresent(attr, ELITE_KB_UUID);

        // Flat additions to knockback resistance; tier 3 adds 0.35 to whatever base the mob has.
        double amount = switch (eliteLevel) {
            case 1 -> 0.1;   // Resistencia extra 10%
            case 2 -> 0.2;   // 20%
            case 3 -> 0.35;  // 35%
            default -> 0.0;
        };

        if (amount > 0.0) {
            attr.m_22125_(new AttributeModifier(
                ELITE_KB_UUID,
                "rpgseteffects_elite_knockback_resistance",
                amount,
                AttributeModifier.Operation.ADDITION
            ));
        }
    }

    /**
     * Looks the modifier up by UUID first and removes it only when one is found.
     */
    private static void removeIfPresent(AttributeInstance attr, UUID uuid) {
        AttributeModifier existing = attr.m_22111_(uuid);
        if (existing != null) {
            attr.m_22120_(uuid);
        }
    }

    /**
     * The tier blocks are cumulative and each overwrites the main hand, so tier 3 ends with only
     * the last weapon plus the off-hand shield. The stacks built by the lower blocks are
     * discarded.
     */
    private static void equipEliteByLevel(Monster mob, int eliteLevel) {
        if (eliteLevel >= 1) {
            ItemStack weapon = enchant(new ItemStack(Items.f_42383_), sharpness, 2);
            mob.m_8061_(EquipmentSlot.MAINHAND, weapon);
            mob.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        }

        if (eliteLevel >= 2) {
            ItemStack weapon = enchant(new ItemStack(Items.f_42388_), sharpness, 3);
            // enchant mutates and returns the same stack, so its return value can be ignored here.
            enchant(weapon, fireAspect, 1);
            mob.m_8061_(EquipmentSlot.MAINHAND, weapon);
            mob.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        }

        if (eliteLevel >= 3) {
            ItemStack weapon = enchant(new ItemStack(Items.f_42393_), sharpness, 5);
            enchant(weapon, fireAspect, 2);
            mob.m_8061_(EquipmentSlot.MAINHAND, weapon);
            mob.m_21409_(EquipmentSlot.MAINHAND, 0.0F);

            ItemStack shield = new ItemStack(Items.f_42740_);
            mob.m_8061_(EquipmentSlot.OFFHAND, shield);
            mob.m_21409_(EquipmentSlot.OFFHAND, 0.0F);
        }
    }

    /**
     * A null enchantment leaves the stack unchanged. The same stack is returned so calls can wrap
     * a new ItemStack inline.
     */
    private static ItemStack enchant(ItemStack stack, Enchantment enchantment, int level) {
        if (enchantment != null) {
            stack.m_41663_(enchantment, level);
        }
        return stack;
    }

    /**
     * Builds an empty component, then appends the name, a space and the component for the string
     * "elite.tier." plus the level, e.g. "elite.tier.2" at tier 2.
     */
    private static MutableComponent getEliteDisplayName(int level, Component mobName) {
        MutableComponent result = Component.m_237119_();
        result.m_7220_(mobName);
        result.m_130946_(" ");
        result.m_7220_(Component.m_237115_("elite.tier." + level));
        return result;
    }

    /**
     * Does nothing unless a mod with id attributecore is loaded; otherwise at most one effect from
     * ELITE_EFFECT_IDS is added.
     */
    private static void applyRandomEliteEffects(Monster mob, int eliteLevel, RandomSource random) {
        if (!ModList.get().isLoaded("attributecore")) {
            return;
        }

        MobEffect effect = pickRandomEffect(random);
        applyEffect(mob, effect);
    }

    private static MobEffect pickRandomEffect(RandomSource random) {
        // The bound is the array length, so adding an id to ELITE_EFFECT_IDS needs no change here.
        int idx = random.m_188503_(ELITE_EFFECT_IDS.length);
        return ForgeRegistries.MOB_EFFECTS.getValue(ELITE_EFFECT_IDS[idx]);
    }

    private static void applyEffect(Monster mob, MobEffect effect) {
        if (effect == null) {
            return;
        }

        // Integer.MAX_VALUE ticks makes the effect effectively permanent, and amplifier 0 is
        // effect level I.
        int duration = Integer.MAX_VALUE;
        int amplifier = 0;
        mob.m_7292_(new MobEffectInstance(effect, duration, amplifier, true, true));
    }

    /**
     * Efectos base por tier:
     * - T1: Resistance II + Strength I
     * - T2: Resistance III + Strength II
     * - T3: Resistance IV + Strength III
     */
    private static void applyTieredBuffEffects(Monster mob, int eliteLevel) {
        int resistanceLevel;
        int strengthLevel;

        switch (eliteLevel) {
            case 1 -> {
                resistanceLevel = 2; // Resistance II
                strengthLevel = 1;   // Strength I
            }
            case 2 -> {
                resistanceLevel = 3; // Resistance III
                strengthLevel = 2;   // Strength II
            }
            case 3 -> {
                resistanceLevel = 4; // Resistance IV
                strengthLevel = 3;   // Strength III
            }
            // Unsupported levels return before any effect is added.
            default -> {
                return;
            }
        }

        int duration = Integer.MAX_VALUE;
        // Amplifiers are levels minus one, e.g. tier 3 gives Resistance IV as amplifier 3 and
        // Strength III as amplifier 2; Math.max keeps them non-negative.
        int resistanceAmplifier = Math.max(0, resistanceLevel - 1);
        int strengthAmplifier = Math.max(0, strengthLevel - 1);

        mob.m_7292_(new MobEffectInstance(MobEffects.f_19606_, duration, resistanceAmplifier, true, true));
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_, duration, strengthAmplifier, true, true));
    }
}

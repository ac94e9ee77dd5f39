/*
 * Drives the base Shadow Hunter set: on every check it counts the runes in the player's set
 * equipment inventory and sets bonuses to match. At two or more runes the player gets +3 extra
 * jumps, and at four or more +0.10 dodge chance, both rebuilt on each call. At six or more, the
 * start of a sprint grants three effects for 60 ticks. The previous sprint state is held in the
 * player's persistent data under this set's own key. The tooltip function reads the same
 * constants, and a static block registers an instance with SetRegistry on class initialization.
 */
package com.talvevio.rpgseteffects.sets;

import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.system.SetRegistry;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentData;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentInventory;
import com.talvevio.rpgseteffects.util.ConditionalEffectSet;
import com.talvevio.rpgseteffects.util.RPGAttributeHelper;
import com.talvevio.rpgseteffects.util.RpgSetIds;
import com.talvevio.rpgseteffects.util.SetTooltipBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Shadow Hunter Set
 * Rune (Artifact)
 *
 * <ul>
 *   <li>2 pieces: +3 extra jumps</li>
 *   <li>4 pieces: +10% dodge chance</li>
 *   <li>6 pieces: Sprinting grants Invisibility, True Invisibility and Shadow Ambush</li>
 * </ul>
 */
public class ShadowHunterSet implements ConditionalEffectSet {
    /**
     * Every piece is this one rune item, so reaching a threshold means filling that many set slots
     * with it.
     */
    private static final RegistryObject<Item> RUNE = ModItems.SHADOW_HUNTER_ARTIFACT;

    // Attribute configuration
    private static final double EXTRA_JUMPS_AMOUNT = 3.0;
    private static final double DODGE_CHANCE_AMOUNT = 0.10;
    /**
     * Ids stay the same across calls, which lets applyAttributes remove the modifier it added on
     * the previous check before adding it again.
     */
    private static final UUID SHADOW_EXTRA_JUMPS_UUID = RpgSetIds.SHADOW_EXTRA_JUMPS;
    private static final UUID SHADOW_DODGE_UUID = RpgSetIds.SHADOW_DODGE;

    // Sprint effect configuration
    private static final int EFFECT_DURATION = 60; // 3 seconds
    /**
     * Player NBT key holding the sprint state seen at the last check. It is a different string
     * from the awakening set's key, so the two sets do not overwrite each other's state.
     */
    private static final String NBT_WAS_SPRINTING = "shadowhunter:was_sprinting";

    // Shadow Ambush level
    private static final int SHADOW_AMBUSH_LEVEL = 5;

    /**
     * True with a single rune equipped, although no bonus applies below two.
     */
    @Override
    public boolean isActiveFor(ServerPlayer player) {
        return getEquippedCount(player) > 0;
    }

    @Override
    public void onConditionCheck(ServerPlayer player) {
        // Counted anew on each call. Below six runes the sprint flag is dropped, so a later full
        // set starts without leftover state.
        int count = getEquippedCount(player);

        // Apply/update attribute modifiers based on current equipment
        applyAttributes(player, count);

        // Check if we have 6 pieces for sprint invisibility
        if (count >= 6) {
            handleSprintInvisibility(player);
        } else {
            // Clear sprint tracking if we don't have the full set
            player.getPersistentData().m_128473_(NBT_WAS_SPRINTING);
        }
    }

    @Override
    public Set<ConditionType> getWatchedConditions() {
        // Check every tick
        return EnumSet.of(ConditionType.TICK);
    }

    /**
     * Result depends only on the current count: for example, 2 or 3 runes give +3 jumps, 4 or more
     * add +0.10 dodge, and 1 gives nothing. An attribute whose registry lookup returned null is
     * neither removed nor added.
     */
    private void applyAttributes(ServerPlayer player, int count) {
        Attribute extraJumps = getExtraJumpsAttribute();
        Attribute dodgeChance = getDodgeChanceAttribute();

        // Remove and re-apply modifiers to ensure correct state
        if (extraJumps != null) {
            // Clearing before adding keeps the modifier from stacking under the same id, and drops
            // it once the count falls below its threshold.
            RPGAttributeHelper.removePlayerModifier(player, extraJumps, SHADOW_EXTRA_JUMPS_UUID);
        }
        if (dodgeChance != null) {
            RPGAttributeHelper.removePlayerModifier(player, dodgeChance, SHADOW_DODGE_UUID);
        }

        // Apply attributes based on piece count
        if (count >= 2 && extraJumps != null) {
            RPGAttributeHelper.applyPlayerModifier(
                    player, extraJumps, SHADOW_EXTRA_JUMPS_UUID, EXTRA_JUMPS_AMOUNT,
                    "shadowhunter_extra_jumps", AttributeModifier.Operation.ADDITION
            );
        }

        // The 0.10 is added to the base value with ADDITION, not applied as a multiplier.
        if (count >= 4 && dodgeChance != null) {
            RPGAttributeHelper.applyPlayerModifier(
                    player, dodgeChance, SHADOW_DODGE_UUID, DODGE_CHANCE_AMOUNT,
                    "shadowhunter_dodge_chance", AttributeModifier.Operation.ADDITION
            );
        }
    }

    /**
     * Effects are granted only on the call where sprinting is true and the stored flag is false. A
     * continuous sprint gets them once and they expire after 60 ticks; a new sprint grants them
     * again. The current state is stored on every call so the next call can compare against it.
     */
    private void handleSprintInvisibility(ServerPlayer player) {
        boolean isSprintingNow = player.m_20142_();
        boolean wasSprinting = player.getPersistentData().m_128471_(NBT_WAS_SPRINTING);

        // Detect sprint start: apply initial effects immediately
        if (isSprintingNow && !wasSprinting) {
            applySprintEffectsDirectly(player);
        }

        // Update sprint tracking
        player.getPersistentData().m_128379_(NBT_WAS_SPRINTING, isSprintingNow);
    }

    /**
     * Apply effects directly for instant player feedback.
     */
    private void applySprintEffectsDirectly(ServerPlayer player) {
        // A custom effect that is not registered is skipped on its own, while the vanilla effect
        // below is added in every case.
        MobEffect trueInvis = getTrueInvisibilityEffect();
        MobEffect shadowAmbush = getShadowAmbushEffect();

        // After the duration come amplifier 0, ambient false, particles hidden and icon shown.
        player.m_7292_(new MobEffectInstance(
                MobEffects.f_19609_, EFFECT_DURATION, 0, false, false, true
        ));

        if (trueInvis != null) {
            player.m_7292_(new MobEffectInstance(
                    trueInvis, EFFECT_DURATION, 0, false, false, true
            ));
        }

        if (shadowAmbush != null) {
            // Zero-based amplifier: level 5 is passed as 4.
            player.m_7292_(new MobEffectInstance(
                    shadowAmbush, EFFECT_DURATION, SHADOW_AMBUSH_LEVEL - 1, false, false, true
            ));
        }
    }

    // ==================== Effect Getters ====================

    private static Attribute getExtraJumpsAttribute() {
        // Looked up by id on each call. Returns null if the attribute is not registered, and
        // callers test for that.
        return ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "extra_jumps")
        );
    }

    private static Attribute getDodgeChanceAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "dodge_chance")
        );
    }

    /**
     * Public lookup that returns null when the effect id has no registered effect.
     */
    public static MobEffect getTrueInvisibilityEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("attributecore", "true_invisibility")
        );
    }

    public static MobEffect getShadowAmbushEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("attributecore", "shadow_ambush")
        );
    }

    /**
     * Count how many pieces of this set the player is equipping.
     */
    public static int getEquippedCount(Player player) {
        // A missing set equipment inventory yields 0. Every slot whose stack holds the rune adds
        // 1, so four filled slots return 4.
        int count = 0;
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        if (inv == null) return 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (inv.m_8020_(i).m_41720_() == RUNE.get()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns a function that builds this rune's tooltip lines for a stack and a possibly null
     * player.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // List of all set piece items for the slot indicator widget
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        pieceDefs.add(RUNE);

        // Capture attributes and effects for threshold display
        final Attribute extraJumps = getExtraJumpsAttribute();
        // These lookups and the one for extra jumps happen once, when this method runs. The lambda
        // keeps those results, including nulls, for as long as the function is used.
        final Attribute dodgeChance = getDodgeChanceAttribute();
        final MobEffect trueInvis = getTrueInvisibilityEffect();
        final MobEffect shadowAmbush = getShadowAmbushEffect();

        return (stack, player) -> {
            // Calculate equipped count for slot widget rendering
            int count = 0;
            // Only with a non-null player whose level has f_46443_ set is the count taken.
            // Otherwise it remains 0, and the tooltip shows nothing as equipped.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        // Empty stacks are passed over before their item is compared.
                        if (s.m_41619_()) continue;
                        if (s.m_41720_() == ModItems.SHADOW_HUNTER_ARTIFACT.get()) count++;
                    }
                }
            }

            // Entries sit only at the second, fourth and sixth of six positions, matching the 2-,
            // 4- and 6-rune thresholds above. Nulls are filtered out of each inner list, so an
            // unregistered attribute or effect leaves an empty list rather than a null element.
            // The header and the vanilla effect always stay in the last list.
            List<Object> bonuses = Arrays.asList(
                    null,
                    Arrays.asList(
                            extraJumps != null ? new SetTooltipBuilder.AttributeEntry(extraJumps, EXTRA_JUMPS_AMOUNT, false) : null
                    ).stream().filter(Objects::nonNull).toList(),
                    null,
                    Arrays.asList(
                            dodgeChance != null ? new SetTooltipBuilder.AttributeEntry(dodgeChance, DODGE_CHANCE_AMOUNT, true) : null
                    ).stream().filter(Objects::nonNull).toList(),
                    null,
                    Arrays.asList(
                            Component.m_237115_("set.shadowhunter.sprint_header").m_130940_(ChatFormatting.YELLOW),
                            new SetTooltipBuilder.EffectEntry(MobEffects.f_19609_),
                            trueInvis != null ? new SetTooltipBuilder.EffectEntry(trueInvis) : null,
                            shadowAmbush != null ? new SetTooltipBuilder.EffectEntry(shadowAmbush, SHADOW_AMBUSH_LEVEL - 1) : null
                    ).stream().filter(Objects::nonNull).toList()
            );
            // Tooltip key prefix for this set; the count above goes to the shared builder together
            // with the single-piece list.
            return SetTooltipBuilder.buildForShieldSlots("set.shadowhunter", count, pieceDefs, stack, player, bonuses.toArray());
        };
    }

    /**
     * A fresh one-element set per call, so changes by one caller do not reach another.
     */
    public static Set<RegistryObject<Item>> getPieces() {
        Set<RegistryObject<Item>> pieces = new LinkedHashSet<>();
        pieces.add(RUNE);
        return pieces;
    }

    // Static initializer to ensure registration
    static {
        // Executes once, when the class is initialized, so the set is registered only after the
        // class is first initialized, for example by a call to one of its static methods.
        SetRegistry.register(new ShadowHunterSet());
    }
}

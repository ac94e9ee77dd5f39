/*
 * Grants a tiered bonus based on how many of the listed pieces a player wears in Curios slots, and
 * builds that set's tooltip. apply counts the pieces and strips every modifier and effect the set
 * may have left. It then re-adds the 2-, 4- and 6-piece tiers, with each attribute modifier keyed
 * by a fixed UUID so a later removal finds it. The 6-piece tier is handed to
 * handleSprintInvisibility, which keeps a boolean "shadow_invis" in the player's persistent data
 * between calls to detect a change of state. getTooltipLines pairs the piece list with per-tier
 * entries for SetTooltipBuilder.
 */
package com.talvevio.rpgseteffects.sets;

import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.util.RPGAttributeHelper;
import com.talvevio.rpgseteffects.util.SetTooltipBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Shadow Hunter 6-piece set:
 * Pieces: Amulet, Belt, Body, Boots, Helm, Relic
 *
 * 2 pieces: +5 Extra Jumps, +20% Movement Speed
 * 4 pieces: +25% Dodge Chance
 * 6 pieces: Sprinting causes invisibility
 */
public class ShadowHunterSet {

    // ── Piece registry ───────────────────────────────────────────────────────
    private static final Set<RegistryObject<Item>> PIECES = new LinkedHashSet<>(List.of(
        ModItems.SHADOW_HUNTER_AMULET,
        ModItems.SHADOW_HUNTER_BELT,
        ModItems.SHADOW_HUNTER_BODY,
        ModItems.SHADOW_HUNTER_BOOTS,
        ModItems.SHADOW_HUNTER_HELM,
        ModItems.SHADOW_HUNTER_RELIC
    ));

    // ── Values — edit here to change set numbers ─────────────────────────────
    private static final double EXTRA_JUMPS_AMOUNT  = 5.0;
    /**
     * Used with MULTIPLY_TOTAL, which scales the final value by 1 + amount, so a movement speed
     * total of 0.1 becomes 0.12.
     */
    private static final double MOVE_SPEED_AMOUNT   = 0.20;
    /**
     * Added flat through ADDITION to the dodge_chance attribute's value.
     */
    private static final double DODGE_CHANCE_AMOUNT = 0.25;

    // ── UUIDs ────────────────────────────────────────────────────────────────
    private static final UUID SHADOW_EXTRA_JUMPS_UUID =
        UUID.fromString("c1a2b3c4-d5e6-7890-abcd-ef1234567890");
    /**
     * Each constant identifies one modifier: apply adds under it and removeModifiers removes by
     * it, so both must use the same value for the removal to match.
     */
    private static final UUID SHADOW_MOVE_SPEED_UUID  =
        UUID.fromString("abcdef12-3456-7890-abcd-1234567890ef");
    private static final UUID SHADOW_DODGE_UUID        =
        UUID.fromString("12345678-90ab-cdef-1234-567890abcdef");

    // ── API ──────────────────────────────────────────────────────────────────
    public static void apply(ServerPlayer player) {
        // Read before anything is removed; removal touches only modifiers and effects, not Curios
        // slots, so the count stays valid.
        int count = getEquippedCount(player);
        // Clearing first means repeated calls never stack a second copy, and a count that drops
        // below a threshold leaves no stale tier behind. It also clears the set's own effect,
        // which the 6-piece branch may re-add at once.
        removeModifiers(player);

        // ── 2pc ──────────────────────────────────────────────────────────────
        if (count >= 2) {
            // The attribute comes from the registry by name and is null when nothing is registered
            // under it; the tier then grants only the movement speed.
            Attribute extraJumps = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "extra_jumps"));
            if (extraJumps != null)
                RPGAttributeHelper.applyPlayerModifier(player, extraJumps,
                    SHADOW_EXTRA_JUMPS_UUID, EXTRA_JUMPS_AMOUNT,
                    "shadowhunter_extra_jumps", AttributeModifier.Operation.ADDITION);

            RPGAttributeHelper.applyPlayerModifier(player, Attributes.f_22279_,
                SHADOW_MOVE_SPEED_UUID, MOVE_SPEED_AMOUNT, "shadowhunter_move_speed",
                AttributeModifier.Operation.MULTIPLY_TOTAL);
        }

        // ── 4pc ──────────────────────────────────────────────────────────────
        if (count >= 4) {
            Attribute dodgeChance = ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "dodge_chance"));
            if (dodgeChance != null)
                RPGAttributeHelper.applyPlayerModifier(player, dodgeChance,
                    SHADOW_DODGE_UUID, DODGE_CHANCE_AMOUNT,
                    "shadowhunter_dodge_chance", AttributeModifier.Operation.ADDITION);
        }

        // ── 6pc: sprint invisibility passive ─────────────────────────────────
        if (count >= 6) {
            // handleSprintInvisibility counts the pieces again itself, so it also works when
            // called directly rather than through apply.
            handleSprintInvisibility(player);
        } else {
            // Remove invisibility effect
            removeSetInvisibility(player);
        }
    }

    /**
     * Handles the 6pc sprint invisibility mechanic.
     */
    public static void handleSprintInvisibility(ServerPlayer player) {
        int count = getEquippedCount(player);

        if (count < 6) {
            removeSetInvisibility(player);
            // Resetting the flag below six pieces means the next time the tier is active, the
            // first qualifying call starts with a particle burst.
            player.getPersistentData().m_128379_("shadow_invis", false);
            return;
        }

        // Only apply invisibility while sprinting
        boolean wasInvisible = player.getPersistentData().m_128471_("shadow_invis");
        // When this is false, no effect is added here. One already running is left to expire,
        // unless apply's removeModifiers has cleared it first.
        boolean shouldBeInvisible = player.m_20142_();

        // Each qualifying call adds a fresh 40-tick instance with amplifier 0 and all three flags
        // false, so the effect lasts only while calls keep arriving within that window.
        if (shouldBeInvisible) {
            // Apply 2 second invisibility while sprinting
            player.m_7292_(new MobEffectInstance(
                MobEffects.f_19609_, 40, 0, false, false, false));

            // Particle burst when turning invisible
            if (!wasInvisible && player.m_9236_() instanceof ServerLevel sl) {
                // Runs only when the stored flag changes from false to true, so a continuous run
                // of qualifying calls bursts once, not on every call.
                sl.m_8767_(ParticleTypes.f_123762_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    20, 0.5, 0.5, 0.5, 0.01);
            }
        }

        // Stored after the check so the next call compares against this call's state. Because
        // apply removes the effect before calling here, a state that carries on across apply calls
        // re-adds the effect without a new burst, since the flag is still true.
        player.getPersistentData().m_128379_("shadow_invis", shouldBeInvisible);
    }

    /**
     * The attributes are looked up once, when the tooltip function is built; the returned lambda
     * reuses those results and the piece list for every stack and count it receives.
     */
    public static BiFunction<ItemStack, Integer, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>(PIECES);
        Attribute extraJumps = ForgeRegistries.ATTRIBUTES.getValue(
            new ResourceLocation("attributecore", "extra_jumps"));
        Attribute dodgeChance = ForgeRegistries.ATTRIBUTES.getValue(
            new ResourceLocation("attributecore", "dodge_chance"));

        // Position matters: nulls sit at 0, 2 and 4, and the tier lists at 1, 3 and 5, in the same
        // order as apply's 2-, 4- and 6-piece checks. Arrays.asList is needed because List.of
        // rejects null elements.
        List<Object> bonuses = new ArrayList<>(Arrays.asList(
            null,
            List.of(
                new SetTooltipBuilder.AttributeEntry(extraJumps, EXTRA_JUMPS_AMOUNT, false),
                new SetTooltipBuilder.AttributeEntry(Attributes.f_22279_, MOVE_SPEED_AMOUNT, true)
            ),
            null,
            List.of(new SetTooltipBuilder.AttributeEntry(dodgeChance, DODGE_CHANCE_AMOUNT, true)),
            null,
            List.of(Component.m_237115_("set.shadowhunter.bonus.sprint_invisibility")
                .m_130940_(ChatFormatting.DARK_PURPLE))
        ));

        // bonuses.toArray() runs on each call, so build gets a new array every time.
        return (stack, count) -> SetTooltipBuilder.build(
            "set.shadowhunter", count, pieceDefs, stack, bonuses.toArray());
    }

    /**
     * Counts matching stacks, not distinct pieces: two copies of one amulet in two slots give 2.
     * The result is 0 when the player has no Curios inventory. isPresent() is checked so an
     * unfilled registry entry is skipped rather than get() throwing.
     */
    public static int getEquippedCount(Player player) {
        return CuriosApi.getCuriosInventory(player)
                .map(handler -> handler.findCurios(stack ->
                    PIECES.stream().anyMatch(obj ->
                        obj.isPresent() && obj.get() == stack.m_41720_())).size())
                .orElse(0);
    }

    /**
     * Returns the set itself, not a copy, so a caller that changes it changes what
     * getEquippedCount matches.
     */
    public static Set<RegistryObject<Item>> getPieces() { return PIECES; }

    /**
     * Removes by UUID only; an attribute absent from the registry is skipped, since apply could
     * not have added a modifier to it.
     */
    private static void removeModifiers(ServerPlayer player) {
        Attribute extraJumps = ForgeRegistries.ATTRIBUTES.getValue(
            new ResourceLocation("attributecore", "extra_jumps"));
        Attribute dodgeChance = ForgeRegistries.ATTRIBUTES.getValue(
            new ResourceLocation("attributecore", "dodge_chance"));

        if (extraJumps != null)
            RPGAttributeHelper.removePlayerModifier(player, extraJumps, SHADOW_EXTRA_JUMPS_UUID);
        if (dodgeChance != null)
            RPGAttributeHelper.removePlayerModifier(player, dodgeChance, SHADOW_DODGE_UUID);
        RPGAttributeHelper.removePlayerModifier(player, Attributes.f_22279_, SHADOW_MOVE_SPEED_UUID);
        removeSetInvisibility(player);
    }

    /** Removes the set's own invisibility (shown without particles), not one from a potion. */
    private static void removeSetInvisibility(ServerPlayer player) {
        MobEffectInstance invisibility = player.m_21124_(MobEffects.f_19609_);
        // Only an instance whose m_19572_() is false is removed; one for which it returns true is
        // left in place.
        if (invisibility != null && !invisibility.m_19572_()) {
            player.m_21195_(MobEffects.f_19609_);
        }
    }
}

/*
 * Applies a pet-focused bonus scaled by how many of the listed pieces a player wears in Curios
 * slots, and supplies the set's tooltip. apply counts the pieces and calls removeModifiers to
 * strip all four attribute modifiers and the Pet Mastery effect. It then re-adds the 2-, 4- and
 * 6-piece tiers, so repeated calls never stack. Each attribute is fetched from the Forge registry
 * by name on every call and skipped when absent, while the effect is handled regardless.
 * getTooltipLines mirrors the same tiers as entries for SetTooltipBuilder.
 */
package com.talvevio.rpgseteffects.sets;

import com.talvevio.rpgseteffects.registry.ModEffects;
import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.util.RPGAttributeHelper;
import com.talvevio.rpgseteffects.util.SetTooltipBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * WolfheartSet
 *
 * A 6-piece set focused on pet empowerment.
 * Pieces: Amulet, Belt, Body, Boots, Helm, Relic
 *
 * 2 pieces: +10% Attack Damage, Pet Mastery
 * 4 pieces: +0.15 Pet Speed
 * 6 pieces: +1 Pet Damage, +0.5 Pet Resistance
 */
public class WolfheartSet {

    // ── Piece registry ───────────────────────────────────────────────────────
    private static final Set<RegistryObject<Item>> PIECES = new LinkedHashSet<>(List.of(
            ModItems.WOLFHEART_AMULET,
            ModItems.WOLFHEART_BELT,
            ModItems.WOLFHEART_BODY,
            ModItems.WOLFHEART_BOOTS,
            ModItems.WOLFHEART_HELM,
            ModItems.WOLFHEART_RELIC
    ));

    // ── Modifier UUIDs ───────────────────────────────────────────────────────
    private static final UUID ATTACK_DAMAGE_UUID = UUID.fromString("3ea85992-b390-48df-b0d1-8a98e60b1f15");
    /**
     * Each UUID is the key under which apply adds one modifier and removeModifiers later finds it;
     * both must use the same value for the removal to match.
     */
    private static final UUID PET_SPEED_UUID = UUID.fromString("d9bc4d08-2c8f-476e-9cf7-db7fd7c22c80");
    private static final UUID PET_DAMAGE_UUID = UUID.fromString("27265a93-0f38-4daf-9c03-ed49fa79e6b1");
    private static final UUID PET_RESISTANCE_UUID = UUID.fromString("176af6e2-7a06-4213-8179-3bb6e301f9c2");

    // ── Values — tune shit here ─────────────────────────────────────────────────
    private static final double ATTACK_DAMAGE_AMOUNT = 0.10;   // +10% multiplicative
    /**
     * Added flat through ADDITION; for example, a pet_speed value of 0.30 becomes 0.45.
     */
    private static final double PET_SPEED_AMOUNT = 0.15;   // +0.15 flat
    private static final double PET_DAMAGE_AMOUNT = 1.0;    // +1 flat
    private static final double PET_RESISTANCE_AMOUNT = 0.50;   // +0.5 flat

    // ── Public API ───────────────────────────────────────────────────────────
    public static void apply(ServerPlayer player) {
        // Read before removal, which does not touch Curios slots, so the count stays valid.
        int count = getEquippedCount(player);
        // Clears everything first, so a lower count leaves no higher tier behind. For example,
        // going from 6 to 3 pieces drops pet damage, pet resistance and the 4-piece speed, and
        // then only the 2-piece tier is re-added.
        removeModifiers(player);

        // ── 2pc ──
        if (count >= 2) {
            // MULTIPLY_TOTAL with 0.10 scales the final attack damage by 1.10, so 8.0 becomes 8.8.
            var atkAttr = ForgeRegistries.ATTRIBUTES.getValue(
                    new ResourceLocation("minecraft", "generic.attack_damage"));
            if (atkAttr != null) {
                RPGAttributeHelper.applyPlayerModifier(player, atkAttr,
                        ATTACK_DAMAGE_UUID, ATTACK_DAMAGE_AMOUNT,
                        "wolfheart_attack_damage", AttributeModifier.Operation.MULTIPLY_TOTAL);
            }

            // Added with Integer.MAX_VALUE duration and both flags false. removeModifiers has just
            // taken it off, so this adds it anew on every call.
            player.m_7292_(new MobEffectInstance(
                    ModEffects.PET_MASTERY.get(), Integer.MAX_VALUE, 0, false, false));
        } else {
            // A second removal after the one in removeModifiers; it keeps the effect off below two
            // pieces.
            player.m_21195_(ModEffects.PET_MASTERY.get());
        }

        // ── 4pc ──
        if (count >= 4) {
            // A missing registry entry is skipped silently, so when these attributes are not
            // registered, the 4- and 6-piece tiers add nothing.
            var speedAttr = ForgeRegistries.ATTRIBUTES.getValue(
                    new ResourceLocation("attributecore", "pet_speed"));
            if (speedAttr != null) {
                RPGAttributeHelper.applyPlayerModifier(player, speedAttr,
                        PET_SPEED_UUID, PET_SPEED_AMOUNT,
                        "wolfheart_pet_speed", AttributeModifier.Operation.ADDITION);
            }
        }

        // ── 6pc ──
        if (count >= 6) {
            var petDamageAttr = ForgeRegistries.ATTRIBUTES.getValue(
                    new ResourceLocation("attributecore", "pet_damage"));
            if (petDamageAttr != null) {
                RPGAttributeHelper.applyPlayerModifier(player, petDamageAttr,
                        PET_DAMAGE_UUID, PET_DAMAGE_AMOUNT,
                        "wolfheart_pet_damage", AttributeModifier.Operation.ADDITION);
            }

            var petResistAttr = ForgeRegistries.ATTRIBUTES.getValue(
                    new ResourceLocation("attributecore", "pet_resistance"));
            if (petResistAttr != null) {
                RPGAttributeHelper.applyPlayerModifier(player, petResistAttr,
                        PET_RESISTANCE_UUID, PET_RESISTANCE_AMOUNT,
                        "wolfheart_pet_resistance", AttributeModifier.Operation.ADDITION);
            }
        }
    }

    /**
     * The attribute lookups run once, when this is called, and the returned lambda captures them;
     * a null result drops its entry rather than building one around null.
     */
    public static BiFunction<ItemStack, Integer, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>(PIECES);

        var atkAttr = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("minecraft", "generic.attack_damage"));
        var speedAttr = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "pet_speed"));
        var petDamageAttr = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "pet_damage"));
        var petResistAttr = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "pet_resistance"));

        // The tier lists sit at positions 1, 3 and 5 with nulls between, in the order of apply's
        // 2-, 4- and 6-piece checks. If the attack damage attribute is missing, the whole 2-piece
        // list is empty, the Pet Mastery entry included. The 6-piece list is built with nulls for
        // missing attributes and then filtered, leaving zero, one or two entries.
        List<Object> bonuses = Arrays.asList(
                null,
                atkAttr != null ? List.of(
                        new SetTooltipBuilder.AttributeEntry(atkAttr, ATTACK_DAMAGE_AMOUNT, true),
                        new SetTooltipBuilder.EffectEntry(ModEffects.PET_MASTERY.get())
                ) : List.of(),
                null,
                speedAttr != null ? List.of(
                        new SetTooltipBuilder.AttributeEntry(speedAttr, PET_SPEED_AMOUNT, true)
                ) : List.of(),
                null,
                Arrays.asList(
                        petDamageAttr != null ? new SetTooltipBuilder.AttributeEntry(petDamageAttr, PET_DAMAGE_AMOUNT, true) : null,
                        petResistAttr != null ? new SetTooltipBuilder.AttributeEntry(petResistAttr, PET_RESISTANCE_AMOUNT, true) : null
                ).stream()
                        .filter(Objects::nonNull)
                        .toList()
        );

        // bonuses.toArray() makes a new array on each call.
        return (stack, count) -> SetTooltipBuilder.build(
                "set.wolfheart", count, pieceDefs, stack, bonuses.toArray());
    }

    /**
     * Each matching stack counts, so duplicate copies of one piece raise the count; with no Curios
     * inventory the result is 0.
     */
    public static int getEquippedCount(Player player) {
        return CuriosApi.getCuriosInventory(player)
                .map(handler -> handler.findCurios(stack ->
                        PIECES.stream().anyMatch(obj ->
                                obj.isPresent() && obj.get() == stack.m_41720_())).size())
                .orElse(0);
    }

    /**
     * Returns the field itself, so a caller's changes alter what getEquippedCount matches.
     */
    public static Set<RegistryObject<Item>> getPieces() {
        return PIECES;
    }

    /**
     * Removes all Wolfheart-specific modifiers + Pet Mastery effect.
     */
    private static void removeModifiers(ServerPlayer player) {
        // Looked up by the same names as in apply, so the modifiers removed are the ones apply
        // added.
        var atkAttr = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("minecraft", "generic.attack_damage"));
        var speedAttr = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "pet_speed"));
        var petDamageAttr = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "pet_damage"));
        var petResistAttr = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "pet_resistance"));

        // Removal runs only for attributes that exist, since apply could only have added modifiers
        // to those.
        if (atkAttr != null) {
            RPGAttributeHelper.removePlayerModifier(player, atkAttr, ATTACK_DAMAGE_UUID);
        }
        if (speedAttr != null) {
            RPGAttributeHelper.removePlayerModifier(player, speedAttr, PET_SPEED_UUID);
        }
        if (petDamageAttr != null) {
            RPGAttributeHelper.removePlayerModifier(player, petDamageAttr, PET_DAMAGE_UUID);
        }
        if (petResistAttr != null) {
            RPGAttributeHelper.removePlayerModifier(player, petResistAttr, PET_RESISTANCE_UUID);
        }

        // Remove Pet Mastery effect (2pc)
        player.m_21195_(ModEffects.PET_MASTERY.get());
    }
}

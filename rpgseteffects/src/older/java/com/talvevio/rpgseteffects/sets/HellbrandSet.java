/*
 * Runs a six-piece Curios set with a crit-chance modifier, tiered armor-break effects on hit, and
 * a seventh-hit damage combo. apply and removeModifiers manage the crit-chance modifier by UUID.
 * applySetEffectOnHit and getBonusDamage are per-hit entry points that recount the equipped pieces
 * each time. HITS_MAP is static shared state mapping attacker UUID to victim UUID to hit count;
 * getBonusDamage writes it, and apply, removeModifiers and resetHits clear parts of it.
 */
package com.talvevio.rpgseteffects.sets;

import com.talvevio.rpgseteffects.registry.ModEffects;
import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.util.RPGAttributeHelper;
import com.talvevio.rpgseteffects.util.SetTooltipBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.CuriosApi;

public class HellbrandSet {

    private static final Set<RegistryObject<Item>> PIECES = new LinkedHashSet<>(List.of(
            ModItems.HELLBRAND_AMULET,
            ModItems.HELLBRAND_BELT,
            ModItems.HELLBRAND_BODY,
            ModItems.HELLBRAND_BOOTS,
            ModItems.HELLBRAND_HELM,
            ModItems.HELLBRAND_RELIC
    ));

    /**
     * Flat crit chance added with ADDITION once two or more pieces match.
     */
    private static final double CRIT_CHANCE_AMOUNT = 0.25;
    private static final UUID HELLBRAND_CRIT_CHANCE_UUID = UUID.fromString("6fbe9db8-859f-4bc0-8141-466fd59cc273");

    /**
     * Outer entries are created lazily by getBonusDamage. Each inner map keeps one counter per
     * victim until resetHits removes it or the attacker's whole entry is dropped.
     */
    private static final Map<UUID, Map<UUID, Integer>> HITS_MAP = new HashMap<>();

    /**
     * Every call clears this player's combo counters, because removeModifiers drops their HITS_MAP
     * entry before any branch runs. Example: with six pieces, a call to apply between the sixth
     * and seventh hit restarts the count at zero.
     */
    public static void apply(ServerPlayer player) {
        int count = getEquippedCount(player);
        removeModifiers(player);

        if (count >= 2) {
            Attribute critChance = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore:crit_chance"));
            if (critChance != null) {
                RPGAttributeHelper.applyPlayerModifier(player, critChance, HELLBRAND_CRIT_CHANCE_UUID, CRIT_CHANCE_AMOUNT, "hellbrand_crit_chance", AttributeModifier.Operation.ADDITION);
            }
        }

        if (count < 6) {
            HITS_MAP.remove(player.m_20148_());
        }
    }

    private static void removeModifiers(ServerPlayer player) {
        Attribute critChance = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore:crit_chance"));
        if (critChance != null) {
            RPGAttributeHelper.removePlayerModifier(player, critChance, HELLBRAND_CRIT_CHANCE_UUID);
        }
        HITS_MAP.remove(player.m_20148_());
    }

    /**
     * Applies only the highest tier reached, so count 5 gives ARMOR_BREAK_II alone. Each instance
     * lasts 40 ticks at amplifier 0, is not ambient, and shows particles and an icon; below two
     * pieces nothing is applied.
     */
    public static void applySetEffectOnHit(LivingEntity target, ServerPlayer player) {
        int count = getEquippedCount(player);
        if (count >= 6) {
            target.m_7292_(new MobEffectInstance(ModEffects.ARMOR_BREAK_III.get(), 40, 0, false, true, true));
        } else if (count >= 4) {
            target.m_7292_(new MobEffectInstance(ModEffects.ARMOR_BREAK_II.get(), 40, 0, false, true, true));
        } else if (count >= 2) {
            target.m_7292_(new MobEffectInstance(ModEffects.ARMOR_BREAK_I.get(), 40, 0, false, true, true));
        }
    }

    /**
     * Each call with six or more pieces counts one hit for this attacker and victim pair. The
     * seventh returns 1.5 times baseDamage and resets the counter to 0. Example: base 10 returns
     * 10 for hits one to six, 15 on the seventh, then the cycle restarts.
     */
    public static float getBonusDamage(ServerPlayer player, LivingEntity target, float baseDamage) {
        if (getEquippedCount(player) < 6) return baseDamage;

        UUID attackerUUID = player.m_20148_();
        UUID victimUUID = target.m_20148_();

        Map<UUID, Integer> hitMap = HITS_MAP.computeIfAbsent(attackerUUID, k -> new HashMap<>());
        int hits = hitMap.getOrDefault(victimUUID, 0) + 1;
        hitMap.put(victimUUID, hits);

        if (hits >= 7) {
            hitMap.put(victimUUID, 0);
            return baseDamage * 1.5F;
        }
        return baseDamage;
    }

    /**
     * Removes only this victim's counter and leaves the attacker's map in place, possibly empty; a
     * missing attacker entry makes this a no-op.
     */
    public static void resetHits(ServerPlayer player, LivingEntity target) {
        UUID attacker = player.m_20148_();
        UUID victim = target.m_20148_();
        Map<UUID, Integer> hitMap = HITS_MAP.get(attacker);
        if (hitMap != null) hitMap.remove(victim);
    }

    /**
     * Index 1 pairs crit chance with ARMOR_BREAK_I, and index 5 adds a translated combo line in
     * dark red. The list is List<Object> so it can hold entries and a Component together. The
     * attribute lookup happens once, here.
     */
    public static BiFunction<ItemStack, Integer, List<Component>> getTooltipLines() {
        Attribute critChance = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore:crit_chance"));
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>(PIECES);

        List<Object> bonuses = Arrays.asList(
                null,
                List.of(
                        new SetTooltipBuilder.AttributeEntry(critChance, CRIT_CHANCE_AMOUNT, true),
                        new SetTooltipBuilder.EffectEntry(ModEffects.ARMOR_BREAK_I.get(), 0)
                ),
                null,
                List.of(new SetTooltipBuilder.EffectEntry(ModEffects.ARMOR_BREAK_II.get(), 0)),
                null,
                List.of(
                        new SetTooltipBuilder.EffectEntry(ModEffects.ARMOR_BREAK_III.get(), 0),
                        Component.m_237115_("set.hellbrand.bonus.combo").m_130940_(ChatFormatting.DARK_RED)
                )
        );

        return (stack, count) -> SetTooltipBuilder.build("set.hellbrand", count, pieceDefs, stack, bonuses.toArray());
    }

    /**
     * Counts matching Curios slots, not distinct pieces, and returns 0 when no Curios inventory
     * exists.
     */
    public static int getEquippedCount(Player player) {
        return CuriosApi.getCuriosInventory(player)
                .map(inv -> inv.findCurios(stack -> PIECES.stream()
                        .anyMatch(obj -> obj.isPresent() && obj.get() == stack.m_41720_())))
                .map(List::size).orElse(0);
    }

    public static Set<RegistryObject<Item>> getPieces() {
        return PIECES;
    }
}

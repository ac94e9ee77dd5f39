/*
 * Grants the Inferno effect at a level set by how many of the four listed pieces a player has in
 * Curios slots, and builds the matching tooltip. apply counts the pieces through getEquippedCount,
 * clears the effect, then re-adds it for the tier reached, so it can run repeatedly without piling
 * up state.
 */
package com.talvevio.rpgseteffects.sets;

import com.talvevio.rpgseteffects.registry.ModEffects;
import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.util.SetTooltipBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * TestBonusSet
 * 
 * 4-piece set used for testing set bonus mechanics:
 * - Amulet
 * - Belt
 * - Body
 * - Helm
 *
 * 2 pieces: Inferno status effect (permanent).
 * 4 pieces: Inferno status effect at amplifier 2 (permanent).
 */
public class TestBonusSet {

    // ── Piece definitions ───────────────────────────────────────────────
    private static final Set<RegistryObject<Item>> PIECES = new LinkedHashSet<>(List.of(
        ModItems.TEST_BONUS_AMULET,
        ModItems.TEST_BONUS_BELT,
        ModItems.TEST_BONUS_BODY,
        ModItems.TEST_BONUS_HELM
    ));

    // ── API ─────────────────────────────────────────────────────────────
    public static void apply(ServerPlayer player) {
        int count = getEquippedCount(player);
        // Clearing first means a drop below two pieces ends the effect; the else branch below
        // removes it a second time.
        removeEffects(player);

        if (count >= 2) {
            // The Integer.MAX_VALUE duration keeps the effect on for as long as apply does not
            // remove it.
            player.m_7292_(new MobEffectInstance(
                ModEffects.INFERNO.get(), Integer.MAX_VALUE, 0, false, false));
        } else {
            player.m_21195_(ModEffects.INFERNO.get());
        }

        if (count >= 4) {
            // With four or more pieces both adds run, first with amplifier 0 and then with
            // amplifier 2; amplifiers are zero-based, so 2 is level III.
            player.m_7292_(new MobEffectInstance(
                ModEffects.INFERNO.get(), Integer.MAX_VALUE, 2, false, false));
        }
    }

    private static void removeEffects(ServerPlayer player) {
        player.m_21195_(ModEffects.INFERNO.get());
    }

    public static BiFunction<ItemStack, Integer, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>(PIECES);

        // Both tier entries name the same effect and carry no amplifier, so the 4-piece line does
        // not show the higher level that apply grants.
        List<Object> bonuses = Arrays.asList(
            null,
            List.of(new SetTooltipBuilder.EffectEntry(ModEffects.INFERNO.get())),
            null,
            List.of(new SetTooltipBuilder.EffectEntry(ModEffects.INFERNO.get()))
        );

        return (stack, count) -> SetTooltipBuilder.build(
            "set.test_bonus", count, pieceDefs, stack, bonuses.toArray());
    }

    /**
     * Each matching stack counts, so copies of one piece can push the total past four; the >=
     * checks in apply treat that the same as four.
     */
    public static int getEquippedCount(Player player) {
        return CuriosApi.getCuriosInventory(player)
                .map(handler -> handler.findCurios(stack ->
                    PIECES.stream().anyMatch(obj ->
                        obj.isPresent() && obj.get() == stack.m_41720_())
                ).size())
                .orElse(0);
    }

    public static Set<RegistryObject<Item>> getPieces() {
        return PIECES;
    }
}

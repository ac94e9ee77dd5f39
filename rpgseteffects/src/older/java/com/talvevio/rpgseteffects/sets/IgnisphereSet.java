/*
 * Grants the INFERNO effect in tiers set by how many Ignisphere curios a player wears, and
 * describes those tiers in a tooltip. apply reads the count from getEquippedCount, clears INFERNO
 * through removeEffects, then re-adds one instance per tier reached: amplifier 0 at two pieces, 1
 * at four and 2 at six. The tooltip's bonus array mirrors the same thresholds, indexed by piece
 * count minus one.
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

public class IgnisphereSet {

    private static final Set<RegistryObject<Item>> PIECES = new LinkedHashSet<>(List.of(
            ModItems.IGNISPHERE_AMULET,
            ModItems.IGNISPHERE_BELT,
            ModItems.IGNISPHERE_BODY,
            ModItems.IGNISPHERE_BOOTS,
            ModItems.IGNISPHERE_HELM,
            ModItems.IGNISPHERE_RELIC
    ));

    public static void apply(ServerPlayer player) {
        int count = getEquippedCount(player);

        // Clearing before re-adding rebuilds the effect from the current count on each call, so
        // going from 6 pieces to 3 leaves only the amplifier-0 tier.
        removeEffects(player);

        if (count >= 2) {
            // Uses an effectively permanent duration, with both the ambient and visible flags
            // false.
            player.m_7292_(new MobEffectInstance(ModEffects.INFERNO.get(), Integer.MAX_VALUE, 0, false, false));
        } else {
            player.m_21195_(ModEffects.INFERNO.get());
        }
        // With 5 pieces the 2- and 4-piece checks both pass, so amplifier 0 is added and then
        // amplifier 1; the 6-piece check fails.
        if (count >= 4) player.m_7292_(new MobEffectInstance(ModEffects.INFERNO.get(), Integer.MAX_VALUE, 1, false, false));
        if (count >= 6) player.m_7292_(new MobEffectInstance(ModEffects.INFERNO.get(), Integer.MAX_VALUE, 2, false, false));
    }

    private static void removeEffects(ServerPlayer player) {
        player.m_21195_(ModEffects.INFERNO.get());
    }

    public static BiFunction<ItemStack, Integer, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>(PIECES);
        // Arrays.asList is used here because List.of rejects the null entries that mark counts
        // with no bonus.
        List<Object> bonuses = Arrays.asList(
                null,                                                                       // 1pc
                List.of(new SetTooltipBuilder.EffectEntry(ModEffects.INFERNO.get(), 0)),   // 2pc
                null,                                                                       // 3pc
                List.of(new SetTooltipBuilder.EffectEntry(ModEffects.INFERNO.get(), 1)),   // 4pc
                null,                                                                       // 5pc
                List.of(new SetTooltipBuilder.EffectEntry(ModEffects.INFERNO.get(), 2))    // 6pc
        );
        return (stack, count) -> SetTooltipBuilder.build(
                "set.ignisphere", count, pieceDefs, stack, bonuses.toArray()
        );
    }

    public static int getEquippedCount(Player player) {
        return CuriosApi.getCuriosInventory(player)
                .map(handler -> handler.findCurios(stack -> PIECES.stream()
                        .anyMatch(s -> s.isPresent() && s.get() == stack.m_41720_())).size())
                .orElse(0);
    }

    public static Set<RegistryObject<Item>> getPieces() {
        return PIECES;
    }
}

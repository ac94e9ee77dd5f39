/*
 * A single-item set whose only effect runs per hit rather than through modifiers. apply does
 * nothing, and onHit calls m_20254_(2) on the target whenever the attacker has at least one
 * matching curio equipped. The tooltip receives one aqua-coloured Component instead of a per-tier
 * bonus list.
 */
package com.talvevio.rpgseteffects.sets;

import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.util.SetTooltipBuilder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.CuriosApi;

public class FireAuraSet {

    /**
     * Holds one piece, so getEquippedCount exceeds 1 only when several slots hold that item.
     */
    private static final Set<RegistryObject<Item>> PIECES = new LinkedHashSet<>(List.of(
            ModItems.FIRE_AURA_ITEM
    ));

    public static void apply(ServerPlayer player) {
        // nothing to apply — effect is triggered on hit
    }

    /**
     * Called when a player hits a target.
     * When the item is equipped, sets enemies on fire.
     */
    public static void onHit(ServerPlayer attacker, LivingEntity target) {
        // Curios is queried again on every hit, so removing the item takes effect on the next hit
        // with no cleanup step.
        if (getEquippedCount(attacker) >= 1) {
            target.m_20254_(2);
        }
    }

    public static BiFunction<ItemStack, Integer, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>(PIECES);

        // The literal suffix is appended to the translated text before the whole Component is
        // coloured aqua.
        return (stack, count) -> SetTooltipBuilder.build("set.fire_aura", count, pieceDefs, stack,
                Component.m_237115_(MobEffects.f_19607_.m_19481_())
                        .m_7220_(Component.m_237113_(" (applies on hit)"))
                        .m_130940_(ChatFormatting.AQUA));
    }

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

/*
 * Handles a curio charm. apply syncs flags on the player's m_150110_ object to whether the charm
 * is worn, and isEquipped searches the Curios inventory for the item. Three event handlers cancel
 * attacks and hurt events whose source resolves to a player wearing the charm. getEquippedCount
 * exposes the same check as a 0-or-1 count for callers that compare piece counts.
 */
package com.talvevio.rpgseteffects.sets.relics;

import com.talvevio.rpgseteffects.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.CuriosApi;

public class BuildersFlight {

    /**
     * Held as a RegistryObject so the item is looked up lazily; isEquipped checks isPresent before
     * calling get.
     */
    private static final RegistryObject<Item> ITEM = ModItems.BUILDERS_FLIGHT_CHARM;

    public static void apply(ServerPlayer player) {

        // f_35935_ is cleared only on removal and never set on wear, so wearing the charm grants
        // only f_35936_.
        if (isEquipped(player)) {
            player.m_150110_().f_35936_ = true;
        } else if (!player.m_7500_() && !player.m_5833_()) { // creative and spectator players keep their flight
            player.m_150110_().f_35936_ = false;
            player.m_150110_().f_35935_ = false;
        }

        // Runs on every call, including when neither branch changes anything, as for a creative
        // player without the charm.
        player.m_6885_();
    }

    public static int getEquippedCount(ServerPlayer player) {
        // Capped at 1: two charms in separate slots still give 1, since isEquipped only checks
        // whether the found list is empty.
        return isEquipped(player) ? 1 : 0;
    }


    public static boolean isEquipped(Player player) {
        // An absent Curios inventory gives false, and so does an item whose registry entry is not
        // yet present.
        return CuriosApi.getCuriosInventory(player)
                .map(handler -> handler.findCurios(
                        stack -> ITEM.isPresent() && stack.m_41720_() == ITEM.get()))
                .map(list -> !list.isEmpty())
                .orElse(false);
    }

    public static List<Component> getTooltipLines(ItemStack stack) {
        return List.of(
                Component.m_237115_("item.rpgseteffects.builders_flight_charm.tooltip.0").m_130940_(ChatFormatting.AQUA),
                Component.m_237115_("item.rpgseteffects.builders_flight_charm.tooltip.1").m_130940_(ChatFormatting.RED),
                Component.m_237115_("item.rpgseteffects.builders_flight_charm.tooltip.2").m_130940_(ChatFormatting.GRAY)
        );
    }

    // While the charm is worn the player cannot deal any damage.
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (isEquipped(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Covers damage whose source entity is a wearing player but that never passes through
        // AttackEntityEvent; when m_7639_ is null or not a player, the event passes untouched.
        if (event.getSource().m_7639_() instanceof Player player) {
            if (isEquipped(player)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Cancels again at the hurt stage, so damage from such a player is stopped here even if
        // the attack event was not cancelled.
        if (event.getSource().m_7639_() instanceof Player player) {
            if (isEquipped(player)) {
                event.setCanceled(true);
            }
        }
    }

}

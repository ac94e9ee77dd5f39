/*
 * Defers a health adjustment until after a curio is unequipped. The unequip handler looks up the
 * removed item in the healthModifiers map and, when it maps to a modifier UUID, records that UUID
 * under the player's UUID. The next end-phase, server-side tick of that player takes the entry out
 * and passes it to HealthClampUtils.adjustHealthIfModifierRemoved.
 */
package com.talvevio.rpgseteffects.events;

import com.talvevio.rpgseteffects.system.HealthClampUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.event.CurioUnequipEvent;

@Mod.EventBusSubscriber(modid = "rpgseteffects")
public class CuriosEventHandler {

    private static Map<Item, UUID> healthModifiers;

    /**
     * Creates the map on first access, so callers never receive null.
     */
    private static Map<Item, UUID> getHealthModifiers() {
        if (healthModifiers == null) {
            healthModifiers = new HashMap<>();
        }
        return healthModifiers;
    }

    // This will track players who need health fix and modifier IDs
    private static final Map<UUID, UUID> PENDING_HEALTH_FIX = new HashMap<>();

    @SubscribeEvent
    public static void onCurioUnequip(CurioUnequipEvent event) {
        if (event.getEntity() instanceof Player player) {
            UUID modId = getHealthModifiers().get(event.getStack().m_41720_());
            // A second unequip before the next tick overwrites the stored UUID, so only the latest
            // one is handled.
            if (modId != null) {
                // Mark for fix on next tick
                PENDING_HEALTH_FIX.put(player.m_20148_(), modId);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only at the end of the server-side tick
        if (event.phase != TickEvent.Phase.END) return;
        if (event.side.isClient()) return;

        Player player = event.player;
        UUID id = player.m_20148_();
        if (PENDING_HEALTH_FIX.containsKey(id)) {
            // Removing the entry makes the adjustment run once per recorded unequip.
            UUID modId = PENDING_HEALTH_FIX.remove(id);
            HealthClampUtils.adjustHealthIfModifierRemoved(player, modId);
        }
    }
}

/*
 * Reports how many curio pieces of each of five sets a player wears. It resolves each set's pieces
 * to items once, then counts matching stacks in the Curios inventory.
 */
package com.talvevio.rpgseteffects.system;

import com.talvevio.rpgseteffects.sets.AltharionSet;
import com.talvevio.rpgseteffects.sets.BloodFurySet;
import com.talvevio.rpgseteffects.sets.HellbrandSet;
import com.talvevio.rpgseteffects.sets.SanctumSet;
import com.talvevio.rpgseteffects.sets.ShadowHunterSet;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.CuriosApi;

public class SetStatusTracker {

    /**
     * Built when the class loads, and resolve calls RegistryObject::get on each piece, so this
     * class must not load before those items are registered.
     */
    private static final Map<String, Set<Item>> SETS = Map.of(
            "blood_fury", resolve(BloodFurySet.getPieces()),
            "hellbrand", resolve(HellbrandSet.getPieces()),
            "altharion", resolve(AltharionSet.getPieces()),
            "sanctum", resolve(SanctumSet.getPieces()),
            "shadow_hunter", resolve(ShadowHunterSet.getPieces())
    );

    private static Set<Item> resolve(Set<RegistryObject<Item>> registrySet) {
        return registrySet.stream()
                .map(RegistryObject::get)
                .collect(Collectors.toSet());
    }

    // Number of worn curio pieces per set, listing only sets with at least one piece.
    public static Map<String, Integer> getActiveSetCounts(Player player) {
        // Insertion order follows the iteration order of SETS, which Map.of leaves unspecified, so
        // callers should not rely on the order of sets in the result.
        Map<String, Integer> result = new LinkedHashMap<>();

        for (var entry : SETS.entrySet()) {
            String setId = entry.getKey();
            Set<Item> pieces = entry.getValue();

            // Counts every matching stack, so two copies of one piece in different slots count as
            // 2; without a Curios inventory the count is 0 and the set is left out.
            int count = CuriosApi.getCuriosInventory(player)
                    .map(handler -> handler.findCurios(stack -> pieces.contains(stack.m_41720_())))
                    .map(List::size)
                    .orElse(0);

            if (count > 0) {
                result.put(setId, count);
            }
        }

        return result;
    }
}

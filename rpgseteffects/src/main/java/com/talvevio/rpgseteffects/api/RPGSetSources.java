/*
 * Labels each attribute UUID that comes from the player's artifact set pieces or relics, reading
 * the maps last stored by ClientPacketHandlers. The public method only acts when
 * player.m_9236_().m_5776_() is true; otherwise outSources is left untouched. The reads of
 * ClientPacketHandlers sit in separate @OnlyIn(Dist.CLIENT) methods, so only client-marked code
 * refers to that class.
 */
package com.talvevio.rpgseteffects.api;

import com.talvevio.rpgseteffects.client.ClientPacketHandlers;
import com.talvevio.rpgseteffects.system.artifactsystem.IArtifactSet;
import com.talvevio.rpgseteffects.system.relicssystem.IRelicItem;

import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class RPGSetSources {

    public static void extractRPGSources(Player player, Map<UUID,String> outSources) {
        if (player.m_9236_().m_5776_()) {
            extractRPGSourcesClient(player, outSources);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private static void extractRPGSourcesClient(Player player, Map<UUID,String> outSources) {
        Map<IArtifactSet, Integer> artifactCounts = getClientArtifactSetCounts();
        Map<IRelicItem, ItemStack> relicStacks = getClientRelicStacks();

        // Process artifacts
        for (Map.Entry<IArtifactSet, Integer> e : artifactCounts.entrySet()) {
            IArtifactSet set = e.getKey();
            int count = e.getValue();
            for (var piece : set.getPieceAttributes()) {
                // A piece bonus is labelled only once the set's count reaches its requiredPieces:
                // with count 3, a piece needing 2 is labelled and a piece needing 4 is skipped.
                if (count >= piece.requiredPieces()) {
                    // putIfAbsent keeps labels already in the map, including ones the caller put
                    // there, and because artifacts run first, a UUID shared with a relic keeps
                    // "Set Artifact".
                    outSources.putIfAbsent(piece.uuid(), "Set Artifact");
                }
            }
        }

        // Process relics
        for (Map.Entry<IRelicItem, ItemStack> entry : relicStacks.entrySet()) {
            IRelicItem relic = entry.getKey();
            // The mapped ItemStack is not read, so every passive attribute of each relic key is
            // labelled.
            for (var pa : relic.getPassiveAttributes()) {
                outSources.putIfAbsent(pa.uuid(), "Relic");
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    private static Map<IArtifactSet, Integer> getClientArtifactSetCounts() {
        return ClientPacketHandlers.getLastArtifactSetCounts();
    }

    @OnlyIn(Dist.CLIENT)
    private static Map<IRelicItem, ItemStack> getClientRelicStacks() {
        return ClientPacketHandlers.getLastRelicStacks();
    }
}

package com.talvevio.rpgseteffects.client;

import com.talvevio.rpgseteffects.RPGSetEffects;
import com.talvevio.rpgseteffects.network.SyncEliteMobPacket;
import com.talvevio.rpgseteffects.network.SyncSetEquipmentPacket;
import com.talvevio.rpgseteffects.system.artifactsystem.IArtifactSet;
import com.talvevio.rpgseteffects.system.relicssystem.IRelicItem;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentCapability;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentInventory;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Client-side event handlers for packet data.
 * <p>
 * Manages local cache for:
 * - Elite mob status and levels
 * - Glowing effect state
 * - Set equipment capability synchronization
 */
@OnlyIn(Dist.CLIENT)
public final class ClientPacketHandlers {

    /**
     * Keyed by entity id and touched only from client-side handlers. glowingData is filled by
     * EliteOverlay, not by packets.
     */
    private static final Map<Integer, Integer> eliteData = new HashMap<>();
    private static final Map<Integer, Boolean> glowingData = new HashMap<>();
    /**
     * Rebuilt in full on each equipment sync, so it never mixes data from two packets.
     */
    private static final Map<IArtifactSet, Integer> lastArtifactSetCounts = new HashMap<>();
    private static final Map<IRelicItem, ItemStack> lastRelicStacks = new HashMap<>();

    private ClientPacketHandlers() {
    }

    // ========================================================================
    // Handlers de paquetes
    // ========================================================================

    /**
     * Procesa el sync de equipamiento de sets en el cliente.
     */
    public static void handleSetEquipment(SyncSetEquipmentPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;

        if (player == null) {
            RPGSetEffects.LOGGER.warn("[SetEquipment] Cliente sin player al recibir SyncSetEquipmentPacket");
            return;
        }

        // The isPresent check only decides which log line is written. When the capability is
        // absent, the caches keep their previous contents.
        LazyOptional<SetEquipmentCapability> optional =
                player.getCapability(SetEquipmentCapability.CAPABILITY);

        if (optional.isPresent()) {
            optional.ifPresent(cap -> {
                // The capability is overwritten first, so the loop below reads the newly synced
                // inventory.
                cap.deserializeNBT(msg.getData());
                // Cleared before the rescan so items removed since the last sync drop out.
                lastArtifactSetCounts.clear();
                lastRelicStacks.clear();
                for (int i = 0; i < cap.getInventory().m_6643_(); i++) {
                    ItemStack stack = cap.getInventory().m_8020_(i);
                    // Slots below ARTIFACT_SLOT_COUNT count as artifact slots. Pieces of the same
                    // set are summed, so two pieces of one set give that set a count of 2.
                    if (i < SetEquipmentInventory.ARTIFACT_SLOT_COUNT && stack.m_41720_() instanceof IArtifactSet set) {
                        lastArtifactSetCounts.merge(set, 1, Integer::sum);
                    } else if (i >= SetEquipmentInventory.ARTIFACT_SLOT_COUNT && stack.m_41720_() instanceof IRelicItem relic) {
                        // Keyed by relic item. If two slots hold the same relic, only the stack
                        // from the later slot is kept.
                        lastRelicStacks.put(relic, stack);
                    }
                }
                RPGSetEffects.LOGGER.info("[SetEquipment] Sync aplicado en cliente para {}",
                        player.m_7755_().getString());
            });
        } else {
            RPGSetEffects.LOGGER.error("[SetEquipment] Capability cliente NO encontrada para {}",
                    player.m_7755_().getString());
        }
    }

    /**
     * Almacena datos de mob élite recibidos del servidor.
     */
    public static void handleEliteMob(SyncEliteMobPacket msg) {
        int entityId = msg.getEntityId();

        if (msg.isElite()) {
            eliteData.put(entityId, msg.getEliteLevel());
        } else {
            // A non-elite update also drops the glow entry, so no stale glow state remains for
            // that id.
            eliteData.remove(entityId);
            glowingData.remove(entityId);
        }
    }

    // ========================================================================
    // Métodos de consulta
    // ========================================================================

    /**
     * Verifica si un mob tiene nivel élite.
     *
     * @param entityId ID de la entidad
     * @return true si el mob es élite
     */
    public static boolean isElite(int entityId) {
        return eliteData.containsKey(entityId);
    }

    /**
     * Obtiene el nivel élite de un mob.
     *
     * @param entityId ID de la entidad
     * @return Nivel élite o 0 si no es élite
     */
    public static int getEliteLevel(int entityId) {
        // Non-elite ids give 0, which EliteOverlay treats as "skip".
        return eliteData.getOrDefault(entityId, 0);
    }

    /**
     * Actualiza estado de brillo de un mob.
     *
     * @param entityId ID de la entidad
     * @param glowing true si está brillando, false en caso contrario
     */
    public static void updateGlowing(int entityId, boolean glowing) {
        glowingData.put(entityId, glowing);
    }

    /**
     * Verifica si un mob está brillando actualmente.
     *
     * @param entityId ID de la entidad
     * @return true si está brillando
     */
    public static boolean isGlowing(int entityId) {
        return glowingData.getOrDefault(entityId, false);
    }

    /** Piezas de artefacto por set en los slots 0-5, del último sync. */
    public static Map<IArtifactSet, Integer> getLastArtifactSetCounts() {
        // Returns the live cache, not a copy. A caller sees later syncs, and any change a caller
        // makes alters the cache.
        return lastArtifactSetCounts;
    }

    /** Reliquias en los slots 6-11, del último sync. */
    public static Map<IRelicItem, ItemStack> getLastRelicStacks() {
        return lastRelicStacks;
    }

    /**
     * Limpia todos los datos.
     */
    public static void clear() {
        // Only elite and glow data are reset here. The set caches stay until the next equipment
        // sync clears them.
        eliteData.clear();
        glowingData.clear();
    }
}

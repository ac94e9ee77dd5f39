/*
 * Keeps each player's set-equipment capability across death, respawn, dimension change and relog
 * by mirroring it into the player's persistent data under BACKUP_KEY. It restores from that copy
 * when the live capability comes back empty. The backup is written on death, logout, dimension
 * change and periodically on tick, and it is read on capability attach, clone, login and End-exit
 * respawn. After each restore, the artifact and relic set managers are cleared and reapplied, then
 * a forced sync pushes the inventory to the client through syncToClient.
 */
package com.talvevio.rpgseteffects.system.slot;

import com.talvevio.rpgseteffects.RPGSetEffects;
import com.talvevio.rpgseteffects.network.ModNetwork;
import com.talvevio.rpgseteffects.network.SyncSetEquipmentPacket;
import com.talvevio.rpgseteffects.system.artifactsystem.ArtifactSetManager;
import com.talvevio.rpgseteffects.system.relicssystem.RelicSetManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "rpgseteffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SetEquipmentEvents {

    public static final Capability<IItemHandler> SET_ITEMS_CAP =
            CapabilityManager.get(new CapabilityToken<>() {});

    /**
     * Key in the player's persistent data under which the serialized capability is stored; every
     * restore path below reads this same tag.
     */
    private static final String BACKUP_KEY = "rpgseteffects_setequipment_backup";

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof Player player)) return;

        SetEquipmentCapability.Provider provider = new SetEquipmentCapability.Provider();

        // The new provider is seeded from the backup before it is registered with the entity, so
        // it starts from the saved items instead of an empty inventory.
        CompoundTag backup = player.getPersistentData().m_128469_(BACKUP_KEY);
        if (!backup.m_128456_()) {
            RPGSetEffects.LOGGER.info("[AttachCapabilities] Restaurando SetEquipment desde backup persistente para {}",
                    player.m_7755_().getString());
            provider.deserializeNBT(backup);
        }

        event.addCapability(RPGSetEffects.id("setequipment"), provider);
    }

    /**
     * Overwrites the backup with a fresh serialization of the live capability and does nothing if
     * the capability is absent. The logged count reads the "Items" list with NBT tag type 10, the
     * compound type.
     */
    private static void saveBackupToPersistentData(Player player) {
        player.getCapability(SetEquipmentCapability.CAPABILITY).ifPresent(cap -> {
            CompoundTag data = cap.serializeNBT();
            player.getPersistentData().m_128365_(BACKUP_KEY, data);
            RPGSetEffects.LOGGER.info("[Backup] Guardado backup persistente para {} con {} items",
                    player.m_7755_().getString(),
                    data.m_128437_("Items", 10).size());
        });
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        Player nuevo = event.getEntity();

        if (!(nuevo instanceof ServerPlayer serverPlayer)) return;

        RPGSetEffects.LOGGER.info("onPlayerClone -> original: {}, nuevo: {}, wasDeath: {}",
                original.m_7755_().getString(),
                nuevo.m_7755_().getString(),
                event.isWasDeath());

        CompoundTag dataToCopy = null;
        String source = "unknown";

        // reviveCaps makes the old player's capabilities readable for serialization, and the
        // finally block invalidates them again even if reading throws.
        original.reviveCaps();
        try {
            LazyOptional<SetEquipmentCapability> oldOptional = original.getCapability(SetEquipmentCapability.CAPABILITY);
            if (oldOptional.isPresent()) {
                SetEquipmentCapability oldCap = oldOptional.orElseThrow(IllegalStateException::new);
                CompoundTag capData = oldCap.serializeNBT();
                if (!capData.m_128456_()) { // vacía también cuenta: el backup puede ser anterior
                    dataToCopy = capData;
                    source = "capability_original";
                }
            }
        } catch (Exception e) {
            RPGSetEffects.LOGGER.warn("[Clone] Error leyendo capability original para {}: {}",
                    serverPlayer.m_7755_().getString(), e.getMessage());
        } finally {
            original.invalidateCaps();
        }

        // Fallback order is the old player's live capability, then the old player's backup, then
        // the new player's backup. A backup is accepted only if its Items list has at least one
        // entry.
        if (dataToCopy == null || dataToCopy.m_128456_()) {
            CompoundTag persistentBackup = original.getPersistentData().m_128469_(BACKUP_KEY);
            if (!persistentBackup.m_128456_() && persistentBackup.m_128437_("Items", 10).size() > 0) {
                dataToCopy = persistentBackup;
                source = "persistent_backup_original";
            }
        }

        if (dataToCopy == null || dataToCopy.m_128456_()) {
            CompoundTag newPlayerBackup = nuevo.getPersistentData().m_128469_(BACKUP_KEY);
            if (!newPlayerBackup.m_128456_() && newPlayerBackup.m_128437_("Items", 10).size() > 0) {
                dataToCopy = newPlayerBackup;
                source = "persistent_backup_new";
            }
        }

        // The chosen data is loaded into the new capability, marked dirty, and also written as the
        // new player's backup, so a later restore sees the same items.
        if (dataToCopy != null && !dataToCopy.m_128456_()) {
            CompoundTag finalData = dataToCopy;
            String finalSource = source;
            nuevo.getCapability(SetEquipmentCapability.CAPABILITY).ifPresent(newCap -> {
                newCap.deserializeNBT(finalData);
                newCap.setDirty();
                nuevo.getPersistentData().m_128365_(BACKUP_KEY, finalData);

                RPGSetEffects.LOGGER.info("[Clone] SetEquipment COPIADO desde {} para {} - {} items. NBT: {}",
                        finalSource,
                        serverPlayer.m_7755_().getString(),
                        finalData.m_128437_("Items", 10).size(),
                        newCap.serializeNBT());
            });
        } else {
            RPGSetEffects.LOGGER.error("[Clone] ERROR: No se pudo recuperar SetEquipment para {}. Capability original vac\u00c3\u00ado Y backup persistente vac\u00c3\u00ado.",
                    serverPlayer.m_7755_().getString());
        }

        // Every restore path clears both managers before calling forceApply on them, in this
        // order, and only then syncs.
        ArtifactSetManager.clearPlayer(serverPlayer);
        RelicSetManager.clearPlayer(serverPlayer);

        ArtifactSetManager.forceApply(serverPlayer);
        RelicSetManager.forceApply(serverPlayer);

        // Handed to the server executor rather than called inline; forceSync sends whether or not
        // the dirty flag set above is still on.
        serverPlayer.f_8924_.execute(() -> {
            SetEquipmentData.forceSync(serverPlayer);
        });
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        player.f_8924_.execute(() -> {
            RPGSetEffects.LOGGER.info("onPlayerLoggedIn para {}", player.m_7755_().getString());

            CompoundTag backup = player.getPersistentData().m_128469_(BACKUP_KEY);

            player.getCapability(SetEquipmentCapability.CAPABILITY).ifPresent(cap -> {
                CompoundTag current = cap.serializeNBT();
                // Restores only when the live data is empty or has no Items entries, so items that
                // loaded normally at login are not replaced by the backup.
                if (current.m_128456_() || current.m_128437_("Items", 10).isEmpty()) {
                    if (!backup.m_128456_()) {
                        RPGSetEffects.LOGGER.info("[Login] Restaurando desde backup persistente para {}",
                                player.m_7755_().getString());
                        cap.deserializeNBT(backup);
                        cap.setDirty();
                    }
                }
            });

            ArtifactSetManager.clearPlayer(player);
            RelicSetManager.clearPlayer(player);

            ArtifactSetManager.forceApply(player);
            RelicSetManager.forceApply(player);

            SetEquipmentData.forceSync(player);
        });
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        player.f_8924_.execute(() -> {
            RPGSetEffects.LOGGER.info("onPlayerRespawn para {}, endConquered: {}",
                    player.m_7755_().getString(), event.isEndConquered());

            // Only End-exit respawns restore from the backup here; death respawns rely on the copy
            // made in onPlayerClone.
            if (event.isEndConquered()) {
                CompoundTag backup = player.getPersistentData().m_128469_(BACKUP_KEY);
                player.getCapability(SetEquipmentCapability.CAPABILITY).ifPresent(cap -> {
                    CompoundTag current = cap.serializeNBT();
                    if (current.m_128456_() || current.m_128437_("Items", 10).isEmpty()) {
                        if (!backup.m_128456_()) {
                            RPGSetEffects.LOGGER.info("[Respawn-End] Restaurando desde backup para {}",
                                    player.m_7755_().getString());
                            cap.deserializeNBT(backup);
                            cap.setDirty();
                        }
                    }
                });
            }

            ArtifactSetManager.clearPlayer(player);
            RelicSetManager.clearPlayer(player);

            ArtifactSetManager.forceApply(player);
            RelicSetManager.forceApply(player);

            SetEquipmentData.forceSync(player);
        });
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // The backup is written right away while the event fires, before any of the deferred
        // reapply work runs.
        saveBackupToPersistentData(player);

        player.f_8924_.execute(() -> {
            RPGSetEffects.LOGGER.info("onPlayerChangedDimension: {} -> {} para {}",
                    event.getFrom().m_135782_(), event.getTo().m_135782_(), player.m_7755_().getString());

            // Reapply and sync run in a TickTask stamped two past m_129921_(), so they wait for a
            // later server tick instead of the current one.
            player.f_8924_.m_6937_(new TickTask(
                    player.f_8924_.m_129921_() + 2,
                    () -> {
                        ArtifactSetManager.clearPlayer(player);
                        RelicSetManager.clearPlayer(player);

                        ArtifactSetManager.forceApply(player);
                        RelicSetManager.forceApply(player);

                        SetEquipmentData.forceSync(player);
                    }
            ));
        });
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        RPGSetEffects.LOGGER.info("onPlayerDeath para {}", player.m_7755_().getString());

        // The backup is saved before the managers and the sync tracker are cleared for this
        // player, so onPlayerClone can fall back to it if the live capability yields nothing.
        saveBackupToPersistentData(player);

        ArtifactSetManager.clearPlayer(player);
        RelicSetManager.clearPlayer(player);
        SetEquipmentSyncTracker.clear(player);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        RPGSetEffects.LOGGER.info("onPlayerLogout para {}", player.m_7755_().getString());

        // Same order as on death: back up first, then drop the tracker and manager state held for
        // this player.
        saveBackupToPersistentData(player);

        SetEquipmentSyncTracker.clear(player);
        RelicSetManager.clearPlayer(player);
        ArtifactSetManager.clearPlayer(player);
    }

    public static void syncToClient(ServerPlayer player) {
        player.getCapability(SetEquipmentCapability.CAPABILITY)
                .ifPresent(cap -> {
                    // Sends the whole serialized capability to this one player via
                    // PacketDistributor.PLAYER; if the capability is absent, nothing is sent.
                    ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                            new SyncSetEquipmentPacket(cap.serializeNBT()));
                });
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Skips client ticks and the START phase, so the body runs at most once per tick per
        // player on the server.
        if (event.side.isClient()) return;
        if (event.phase != TickEvent.Phase.END) return;

        if (!(event.player instanceof ServerPlayer player)) return;

        // Periodic backup fires when f_19797_ is a positive multiple of 6000. For example, it
        // fires at 6000 and 12000 but not at 0.
        if (player.f_19797_ % 6000 == 0 && player.f_19797_ > 0) {
            saveBackupToPersistentData(player);
        }
    }
}

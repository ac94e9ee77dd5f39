/*
 * Keeps each player's set bonuses, kill counters and a cached value from PlayerHealthCache
 * consistent across login, logout, respawn, dimension change and clone events on the Forge bus. On
 * logout and on dimension change, kill counters are serialized into the player's persistent data
 * under "rpgseteffects_killdata_backup". The respawn and clone handlers read that tag back in a
 * task queued on f_8924_ and then remove it. Set modifiers from ArtifactSetManager and
 * RelicSetManager are cleared on logout and reapplied with forceApply on join, respawn and
 * dimension change.
 */
package com.talvevio.rpgseteffects.system;

import com.talvevio.rpgseteffects.RPGSetEffects;
import com.talvevio.rpgseteffects.events.data.IPlayerKillData;
import com.talvevio.rpgseteffects.events.data.PlayerKillDataProvider;
import com.talvevio.rpgseteffects.system.artifactsystem.ArtifactSetManager;
import com.talvevio.rpgseteffects.system.relicssystem.RelicSetManager;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ServerTickHandler {

    // =====================================================
    // LOGIN: restaurar HP + reaplicar sets
    // =====================================================
    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Players that are not ServerPlayer instances are skipped; the pattern binding gives the
        // typed player used below.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Persistencia de HP (tu sistema propio)
        Float saved = PlayerHealthCache.retrieve(player.m_20148_());
        // Null means nothing was stored for this player's m_20148_ key, so the current value is
        // left alone.
        if (saved != null) {
            // Math.min caps the restored value at m_21233_: a saved 30 against 20 yields 20, while
            // a saved 12 stays 12.
            player.m_21153_(Math.min(saved, player.m_21233_()));
        }

        // REAPLICAR SETS (clave)
        ArtifactSetManager.forceApply(player);
        // Reapplying is needed on every join because onPlayerLogout clears both managers'
        // modifiers with clearPlayer.
        RelicSetManager.forceApply(player);
    }

    // =====================================================
    // RESPAWN: restaurar killdata y reaplicar sets
    // =====================================================
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // The task runs later on the server executor, so the forceApply calls below execute before
        // kill data is restored.
        player.f_8924_.execute(() -> {
            CompoundTag killBackup = player.getPersistentData()
                    .m_128469_("rpgseteffects_killdata_backup");

            // Deserialization happens only when this check passes; otherwise the capability's
            // current counters stay as they are.
            if (!killBackup.m_128456_()) {
                IPlayerKillData killData = PlayerKillDataProvider.get(player);
                killData.deserializeNBT(killBackup);

                // Removing the tag means that whichever of this handler or onPlayerClone consumes
                // the backup first, the other does not deserialize the same snapshot again.
                player.getPersistentData().m_128473_("rpgseteffects_killdata_backup");
                RPGSetEffects.LOGGER.info(
                        "Restaurado killdata en respawn para {}",
                        player.m_7755_().getString()
                );
            }
        });

        // REAPLICAR SETS DESPUÉS DE RESPAWN
        ArtifactSetManager.forceApply(player);
        RelicSetManager.forceApply(player);
    }

    // =====================================================
    // LOGOUT: guardar HP + killdata y limpiar modificadores
    // =====================================================
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // HP persistente
        PlayerHealthCache.store(player.m_20148_(), player.m_21223_());

        // KILLDATA backup
        IPlayerKillData killData = PlayerKillDataProvider.get(player);
        CompoundTag killBackup = killData.serializeNBT();
        // Overwrites any earlier backup under this key; the respawn and clone handlers read and
        // remove it.
        player.getPersistentData().m_128365_("rpgseteffects_killdata_backup", killBackup);

        RPGSetEffects.LOGGER.info(
                "Backup de killdata guardado para {}",
                player.m_7755_().getString()
        );

        // LIMPIAR MODS DE SLOT
        RelicSetManager.clearPlayer(player);
        // These modifiers are rebuilt by forceApply on the next join.
        ArtifactSetManager.clearPlayer(player);
    }

    // =====================================================
    // CAMBIO DE DIMENSIÓN: backup killdata + reaplicación sets
    // =====================================================
    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // KILLDATA backup
        IPlayerKillData killData = PlayerKillDataProvider.get(player);
        CompoundTag killBackup = killData.serializeNBT();
        // Uses the same key as logout, so onPlayerClone can restore from a snapshot taken here
        // during the dimension change.
        player.getPersistentData().m_128365_("rpgseteffects_killdata_backup", killBackup);

        RPGSetEffects.LOGGER.info(
                "Backup dimensional de killdata guardado para {}",
                player.m_7755_().getString()
        );

        // END -> Overworld: limpieza + reaplicación diferida
        if (event.getTo() == Level.f_46428_ && event.getFrom() == Level.f_46430_) {
            // Deferred to the server executor; clearing before forceApply makes reapplication
            // start from no modifiers for this transition.
            player.f_8924_.execute(() -> {
                ArtifactSetManager.clearPlayer(player);
                RelicSetManager.clearPlayer(player);

                ArtifactSetManager.forceApply(player);
                RelicSetManager.forceApply(player);

                // Syncs after both managers have reapplied, so the synced state includes both.
                SetEquipmentData.forceSync(player);
            });
        } else {
            // Every other dimension pair reapplies immediately, without clearing first.
            ArtifactSetManager.forceApply(player);
            RelicSetManager.forceApply(player);
            SetEquipmentData.forceSync(player);
        }
    }

    // =====================================================
    // CLONE: RESTAURAR KILL DATA (respawn / cambio dimensión)
    // =====================================================
    @SubscribeEvent
    @SuppressWarnings("deprecation")
    public static void onPlayerClone(PlayerEvent.Clone event) {
        RPGSetEffects.LOGGER.info("onPlayerClone - wasDeath: {}", event.isWasDeath());

        // Null when the new entity is not a ServerPlayer, which the next line turns into an early
        // return.
        ServerPlayer nuevo = event.getEntity() instanceof ServerPlayer
                ? (ServerPlayer) event.getEntity()
                : null;
        if (nuevo == null) return;

        nuevo.f_8924_.execute(() -> {
            CompoundTag killBackup = nuevo.getPersistentData()
                    .m_128469_("rpgseteffects_killdata_backup");

            // The backup takes precedence; when it is present, the copy from the original in the
            // else branch is skipped.
            if (!killBackup.m_128456_()) {
                IPlayerKillData newData = PlayerKillDataProvider.get(nuevo);
                newData.deserializeNBT(killBackup);
                nuevo.getPersistentData().m_128473_("rpgseteffects_killdata_backup");

                RPGSetEffects.LOGGER.info(
                        "Restaurado killdata desde backup - Elites: {}, Captains: {}, Commanders: {}",
                        newData.getEliteKills(),
                        newData.getCaptainKills(),
                        newData.getCommanderKills()
                );
            } else if (!event.isWasDeath()) {
                // With no backup and no death, the original's capabilities are revived only long
                // enough to read its four counters, then invalidated again.
                event.getOriginal().reviveCaps();
                IPlayerKillData oldData = PlayerKillDataProvider.get(event.getOriginal());
                IPlayerKillData newData = PlayerKillDataProvider.get(nuevo);
                newData.setNormalKills(oldData.getNormalKills());
                newData.setEliteKills(oldData.getEliteKills());
                newData.setCaptainKills(oldData.getCaptainKills());
                newData.setCommanderKills(oldData.getCommanderKills());
                event.getOriginal().invalidateCaps();

                RPGSetEffects.LOGGER.info(
                        "Copiado killdata desde original - Elites: {}, Captains: {}, Commanders: {}",
                        newData.getEliteKills(),
                        newData.getCaptainKills(),
                        newData.getCommanderKills()
                );
            }

            // This copy runs after the branch above on every death. If a backup was deserialized
            // first, the original's four counters overwrite it; the backup tag has already been
            // removed.
            if (event.isWasDeath()) {
                event.getOriginal().reviveCaps();
                IPlayerKillData oldData = PlayerKillDataProvider.get(event.getOriginal());
                // event.getEntity() is the same new player bound as nuevo.
                IPlayerKillData newData = PlayerKillDataProvider.get(event.getEntity());
                newData.setNormalKills(oldData.getNormalKills());
                newData.setEliteKills(oldData.getEliteKills());
                newData.setCaptainKills(oldData.getCaptainKills());
                newData.setCommanderKills(oldData.getCommanderKills());
                // The original's capabilities are invalidated again once their counters have been
                // read.
                event.getOriginal().invalidateCaps();
            }
        });
    }
}

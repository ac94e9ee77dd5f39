/*
 * Turns configured monsters into tiered elites as they finish spawning, and rewards players when
 * those elites die. The spawn path gates on config membership, blacklist, a once-per-mob marker, a
 * per-chunk cooldown, the nearest player's unlock progress and spawn height. It then rolls a tier
 * from 1 to 3, applies stats and glow, and pushes the tier to nearby clients. Elite state lives in
 * the mob's persistent data tags, which the tracking and death handlers read back. The death
 * handler updates the killer's kill counters, announces newly reached tiers, drops tier-scaled
 * loot and plays particles.
 */
package com.talvevio.rpgseteffects.events;

import com.talvevio.rpgseteffects.RPGSetEffects;
import com.talvevio.rpgseteffects.config.RPGSetEffectsConfig;
import com.talvevio.rpgseteffects.config.SuperiorEntityConfig;
import com.talvevio.rpgseteffects.events.data.EliteMobStats;
import com.talvevio.rpgseteffects.events.data.EliteSpawnCooldownData;
import com.talvevio.rpgseteffects.events.data.IPlayerKillData;
import com.talvevio.rpgseteffects.events.data.PlayerKillDataProvider;
import com.talvevio.rpgseteffects.network.ModNetwork;
import com.talvevio.rpgseteffects.network.SyncEliteMobPacket;
import com.talvevio.rpgseteffects.registry.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

@Mod.EventBusSubscriber
public class EliteMobEventHandler {



    private static final Logger LOGGER = RPGSetEffects.LOGGER;


    public static final String TAG_ELITE_MOB = "rpgseteffects_elite_mob";
    public static final String TAG_ELITE_LEVEL = "rpgseteffects_elite_level";
    /**
     * Set on each candidate mob before the cooldown, unlock and height checks run, so a mob that
     * fails any later check is never rolled again.
     */
    private static final String TAG_ELITE_PROCESSED = "rpgseteffects_elite_processed";
    private static final double DETECTION_RANGE = 32.0;
    /**
     * Squared so it can be compared directly with the squared-distance values in findNearestPlayer
     * and syncEliteDataToClients; 32 blocks gives 1024.
     */
    private static final double DETECTION_RANGE_SQR = DETECTION_RANGE * DETECTION_RANGE;

    /**
     * Measured as the absolute Y difference between the nearest player and the mob, and only
     * checked when a nearest player exists.
     */
    private static final double MAX_VERTICAL_PLAYER_DIFF = 14.0; // máximo aceptable para que nazca élite

    // === VALIDACIÓN DE SPAWN SUPERFICIAL ===
    private static final int MIN_ALLOWED_SPAWN_Y = 40;          // altura mínima Y permitida
    /**
     * Blocks counted from the MOTION_BLOCKING_NO_LEAVES heightmap down to the mob; a mob standing
     * above that height yields a negative depth and passes.
     */
    private static final int MAX_SURFACE_DEPTH_DIFFERENCE = 12; // diferencia máxima con superficie

    // === CARGA CONFIG & TEAM AL ARRANCAR ===
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // The config is loaded here, before spawn handling reads SuperiorEntityConfig.contains and
        // isAlwaysElite.
        SuperiorEntityConfig.load();
        EliteGlowTeamHelper.ensureTeam(event.getServer());
    }

    // === ORQUESTACIÓN DE COOLDOWN ===
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.level.m_5776_()) return;

        // The cooldown data counts in seconds and a level runs twenty ticks per second, so tick()
        // is called only when the counter is divisible by 20, and only for the one dimension
        // compared here.
        if (event.level.m_46472_() == Level.f_46428_ && event.level.m_46467_() % 20 == 0) {
            EliteSpawnCooldownData.get((ServerLevel) event.level).tick();
        }
    }

    // === SPAWN: convertir el propio mob en élite ===
    @SubscribeEvent
    public static void onMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // Only server-side Monster instances are candidates; other spawns fall through untouched.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof Monster mob)) return;

        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        if (entityId == null) return;

        // Ignorar entidades que no están en la config
        if (!SuperiorEntityConfig.contains(entityId)) return;

        // Evitar mobs blacklisteados
        if (RPGSetEffectsConfig.isBlacklisted(entityId)) return;

        // Evitar reprocesamiento
        if (mob.getPersistentData().m_128471_(TAG_ELITE_PROCESSED)) return;
        // Marked as processed before the cooldown check, so a mob rejected by the cooldown, the
        // unlock check or the roll keeps this flag and is skipped on any later FinalizeSpawn.
        mob.getPersistentData().m_128379_(TAG_ELITE_PROCESSED, true);

        // Evitar generar élites si la zona está en cooldown
        ChunkPos chunkPos = new ChunkPos(mob.m_20183_());
        int eliteCooldownSeconds = RPGSetEffectsConfig.ELITE_COOLDOWN_SECONDS.get();
        EliteSpawnCooldownData cooldownData = EliteSpawnCooldownData.get(level);
        // With a cooldown of zero or less, the chunk check is skipped, and no cooldown is started
        // further down.
        if (eliteCooldownSeconds > 0 && cooldownData.isOnCooldown(chunkPos)) return;

        // Revisar si es siempre élite
        boolean alwaysElite = SuperiorEntityConfig.isAlwaysElite(entityId);

        // Buscar jugador cercano y usar su historial de kills si hay
        ServerPlayer nearestPlayer = findNearestPlayer(level, mob);
        // With no player within 32 blocks, killData stays null, so only always-elite entities can
        // continue past the unlock check.
        IPlayerKillData killData = null;
        if (nearestPlayer != null) {
            killData = PlayerKillDataProvider.get(nearestPlayer);
        }

        // Determinar tier máximo accesible para élites (captain/commander)
        int maxAllowedTier = 1;
        if (killData != null) {
            if (killData.hasUnlockedCommanders()) maxAllowedTier = 3;
            else if (killData.hasUnlockedCaptains()) maxAllowedTier = 2;
        }

        // Si no es always elite y el jugador aún no desbloquea élites, no convertir
        if (!alwaysElite && (killData == null || !killData.hasUnlockedElites())) return;

        // Validación de altura/profundidad relativa
        if (!isValidEliteSpawn(level, mob, nearestPlayer)) return;

        // Roll élite nivel
        int eliteLevel = alwaysElite
                ? rollForcedEliteLevelAdjusted(level, maxAllowedTier)
                : rollEliteLevelAdjusted(level, maxAllowedTier);

        // Only the non-forced roll can return 0; in that case no cooldown is started and the mob
        // stays a normal mob, although its processed flag is already set.
        if (eliteLevel == 0) return;

        // Marcar cooldown
        if (eliteCooldownSeconds > 0) cooldownData.startCooldown(chunkPos, eliteCooldownSeconds);

        // Aplicar stats y brillo
        EliteMobStats.applyEliteStats(mob, level, eliteLevel);
        EliteGlowTeamHelper.assignEliteGlow(level, mob);

        // Reaches only players within 32 blocks right now; players who start tracking later get
        // the tier from onPlayerStartTracking.
        syncEliteDataToClients(mob, eliteLevel);
        // Only the single nearest player receives the spawn message, not everyone in range.
        if (nearestPlayer != null) notifyNearbyPlayers(nearestPlayer, eliteLevel);
    }

    // === VALIDACIÓN DIFERENCIAL DE ALTURA/SUPERFICIE ===
    private static boolean isValidEliteSpawn(ServerLevel level, Monster mob, ServerPlayer nearestPlayer) {
        BlockPos pos = mob.m_20183_();

        // Example: a mob at Y 35 is rejected here before the heightmap is queried.
        if (pos.m_123342_() < MIN_ALLOWED_SPAWN_Y) return false;

        int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_());
        int depthFromSurface = surfaceY - pos.m_123342_();

        // Example: surface 70 and mob at Y 55 gives depth 15, which exceeds 12 and is rejected; a
        // mob at Y 60 gives depth 10 and passes.
        if (depthFromSurface > MAX_SURFACE_DEPTH_DIFFERENCE) return false;

        if (nearestPlayer != null) {
            double verticalDiff = Math.abs(nearestPlayer.m_20186_() - mob.m_20186_());
            if (verticalDiff > MAX_VERTICAL_PLAYER_DIFF) return false;
        }

        return true;
    }

    // === ROLL NIVEL ÉLITE CONSIDERANDO TOPE ===
    private static int rollEliteLevelAdjusted(ServerLevel level, int maxTier) {
        // The roll is compared against the summed chances, not rescaled, so the sum of enabled
        // chances is the overall chance of any elite, and a roll at or above it returns 0.
        double roll = level.f_46441_.m_188500_();
        double commander = RPGSetEffectsConfig.ELITE_CHANCE_TIER_3.get();
        double captain = RPGSetEffectsConfig.ELITE_CHANCE_TIER_2.get();
        double elite = RPGSetEffectsConfig.ELITE_CHANCE_TIER_1.get();

        // Tiers above maxTier have their chance set to 0, which removes them from both the total
        // and the bands below.
        double c3 = (maxTier >= 3) ? commander : 0.0;
        double c2 = (maxTier >= 2) ? captain : 0.0;
        double c1 = elite;

        double total = c1 + c2 + c3;
        if (total <= 0.0 || roll >= total) return 0;

        // The roll is normalised into the total, and bands run commander first, then captain, then
        // elite. Example: chances 0.1/0.05/0.02 with maxTier 3 give total 0.17; a roll of 0.03
        // gives n ≈ 0.176, r3 ≈ 0.118, r2 ≈ 0.412, so the result is tier 2.
        double n = roll / total;
        double r3 = c3 / total;
        double r2 = r3 + (c2 / total);

        if (n < r3) return 3;
        if (n < r2) return 2;
        return 1;
    }

    // === ROLL “FORZADO” PARA ALWAYS ELITE ===
    private static int rollForcedEliteLevelAdjusted(ServerLevel level, int maxTier) {
        double commander = (maxTier >= 3) ? RPGSetEffectsConfig.ELITE_CHANCE_TIER_3.get() : 0.0;
        double captain = (maxTier >= 2) ? RPGSetEffectsConfig.ELITE_CHANCE_TIER_2.get() : 0.0;
        double elite = RPGSetEffectsConfig.ELITE_CHANCE_TIER_1.get();

        double total = elite + captain + commander;
        if (total <= 0.0) return 1;

        // The roll is scaled by total so the bands fill the whole range. Example: elite 0.1,
        // captain 0.05, commander 0.05 with maxTier 3 give total 0.2; a scaled roll below 0.05 is
        // tier 3, below 0.1 is tier 2, otherwise tier 1.
        double roll = level.f_46441_.m_188500_() * total;
        if (maxTier >= 3 && roll < commander) return 3;
        if (maxTier >= 2 && roll < commander + captain) return 2;
        return 1;
    }

    // === SYNC A CLIENTES AL TRACKEAR ===
    @SubscribeEvent
    public static void onPlayerStartTracking(PlayerEvent.StartTracking event) {
        // Covers players who were more than 32 blocks away at spawn or arrived later; a packet
        // goes only to the player who started tracking, and only when the mob carries the elite
        // tag.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getTarget() instanceof Monster mob)) return;

        if (isElite(mob)) {
            int level = getEliteLevel(mob);
            SyncEliteMobPacket packet = new SyncEliteMobPacket(mob.m_19879_(), true, level);
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
    }

    // === DEATH: drops, conteo de kills, anuncio de ascenso ===
    @SubscribeEvent
    public static void onEliteDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Monster mob)) return;
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) return;
        // Only mobs carrying the elite tag are handled; the tier is read from the separate level
        // tag.
        if (!mob.getPersistentData().m_128471_(TAG_ELITE_MOB)) return;

        int eliteLevel = mob.getPersistentData().m_128451_(TAG_ELITE_LEVEL);

        // Resolver killer y otorgar progreso
        ServerPlayer killer = null;

        // Killer resolution order: m_21232_ first, then m_21188_, then the helper below; only
        // ServerPlayer results count.
        if (mob.m_21232_() instanceof ServerPlayer killCreditPlayer) {
            killer = killCreditPlayer;
        } else if (mob.m_21188_() instanceof ServerPlayer lastHurtByPlayer) {
            killer = lastHurtByPlayer;
        }

        if (killer == null) {
            killer = findKillerFromDamageSource(mob);
        }

        if (killer != null) {
            IPlayerKillData killData = PlayerKillDataProvider.get(killer);
            if (killData != null) {
                // Guarda estado previo
                boolean hadUnlockedCaptains = killData.hasUnlockedCaptains();
                boolean hadUnlockedCommanders = killData.hasUnlockedCommanders();

                // Actualiza contadores según el tier real del élite muerto
                switch (eliteLevel) {
                    case 1 -> killData.addEliteKill();     // elite
                    case 2 -> killData.addCaptainKill();   // captain
                    case 3 -> killData.addCommanderKill(); // commander
                }

                // Estado nuevo después del kill
                boolean hasUnlockedCaptains = killData.hasUnlockedCaptains();
                boolean hasUnlockedCommanders = killData.hasUnlockedCommanders();

                // Anunciar solo la primera vez que se alcanza cada tope (2 al ser captain / 3 al ser commander)
                if (!hadUnlockedCaptains && hasUnlockedCaptains) {
                    announceTierUnlock(killer, 2);
                }
                if (!hadUnlockedCommanders && hasUnlockedCommanders) {
                    announceTierUnlock(killer, 3);
                }

            } else {
                LOGGER.warn("killData es null para killer: {}", killer.m_7755_().getString());
            }
        }

        // Loot de élite (drops según tier)
        int nebulaMin = switch (eliteLevel) {
            case 1 -> 1;
            case 2 -> 2;
            case 3 -> 3;
            default -> 1;
        };
        int nebulaMax = switch (eliteLevel) {
            case 1 -> 2;
            case 2 -> 3;
            case 3 -> 5;
            default -> 2;
        };
        // The bound passed is max minus min plus one. Example: tier 3 nebula has min 3 and max 5,
        // so the bound is 3 and the result is 3 plus the draw.
        int nebulaAmount = nebulaMin + level.f_46441_.m_188503_(nebulaMax - nebulaMin + 1);
        mob.m_19983_(new ItemStack(ModItems.NEBULA_ESSENCE.get(), nebulaAmount));

        int fragmentMin = switch (eliteLevel) {
            case 1 -> 1;
            case 2 -> 2;
            case 3 -> 3;
            default -> 1;
        };
        int fragmentMax = switch (eliteLevel) {
            case 1 -> 2;
            case 2 -> 4;
            case 3 -> 5;
            default -> 2;
        };
        // Same scheme as the nebula amount. Example: tier 2 fragments have min 2 and max 4, so the
        // bound is 3.
        int fragmentAmount = fragmentMin + level.f_46441_.m_188503_(fragmentMax - fragmentMin + 1);
        mob.m_19983_(new ItemStack(ModItems.FRAGMENT_CORE.get(), fragmentAmount));

        // Only tier 3 adds one extra item on top of the two scaled drops.
        if (eliteLevel == 3) {
            mob.m_19983_(new ItemStack(ModItems.COMMANDER_HEART_DEAD.get()));
        }

        // Partículas de “muerte élite”
        spawnVictoryParticles(level, mob, eliteLevel);
    }

    // === ANUNCIO EXPLÍCITO DE DESBLOQUE DE ÉLITES/CAPTAINS/COMMANDERS ===
    public static void announceTierUnlock(ServerPlayer player, int unlockedTier) {
        if (player == null) return;

        if (unlockedTier == 1) {
            Component title = Component.m_237115_("message.rpgseteffects.unlock_elites.title")
                    .m_130940_(ChatFormatting.DARK_RED);
            Component subtitle = Component.m_237115_("message.rpgseteffects.unlock_elites.subtitle")
                    .m_130940_(ChatFormatting.RED);

            player.m_5661_(Component.m_237115_("message.rpgseteffects.unlock_elites")
                    .m_130940_(ChatFormatting.RED), false);

            // The animation timings packet is sent before the title and subtitle so those timings
            // apply to them.
            player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 70, 20));
            player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
            player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitle));

            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.9f, 1.1f);

            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123767_,
                        player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                        35, 0.6, 0.8, 0.6, 0.05);
                serverLevel.m_8767_(ParticleTypes.f_123809_,
                        player.m_20185_(), player.m_20186_() + 1.2, player.m_20189_(),
                        30, 0.8, 1.0, 0.8, 0.12);
                serverLevel.m_8767_(ParticleTypes.f_123747_,
                        player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                        1, 0.0, 0.0, 0.0, 0.0);
            }

        } else if (unlockedTier == 2) {
            Component title = Component.m_237115_("message.rpgseteffects.unlock_captains.title")
                    .m_130940_(ChatFormatting.DARK_RED);
            Component subtitle = Component.m_237115_("message.rpgseteffects.unlock_captains.subtitle")
                    .m_130940_(ChatFormatting.RED);

            player.m_5661_(Component.m_237115_("message.rpgseteffects.unlock_captains")
                    .m_130940_(ChatFormatting.RED), false);

            player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 70, 20));
            player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
            player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitle));

            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11894_, SoundSource.PLAYERS, 0.8f, 1.15f);

            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123744_,
                        player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                        40, 0.6, 0.8, 0.6, 0.02);
                serverLevel.m_8767_(ParticleTypes.f_123809_,
                        player.m_20185_(), player.m_20186_() + 1.2, player.m_20189_(),
                        30, 0.8, 1.0, 0.8, 0.15);
                serverLevel.m_8767_(ParticleTypes.f_123747_,
                        player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                        1, 0.0, 0.0, 0.0, 0.0);
            }

        } else if (unlockedTier == 3) {
            Component title = Component.m_237115_("message.rpgseteffects.unlock_commanders.title")
                    .m_130940_(ChatFormatting.DARK_RED);
            Component subtitle = Component.m_237115_("message.rpgseteffects.unlock_commanders.subtitle")
                    .m_130940_(ChatFormatting.RED);

            player.m_5661_(Component.m_237115_("message.rpgseteffects.unlock_commanders")
                    .m_130940_(ChatFormatting.RED), false);

            // The commander unlock uses longer stay and fade-out times than the other two tiers
            // (90 and 30 versus 70 and 20).
            player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 90, 30));
            player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
            player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitle));

            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 0.9f, 0.9f);

            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123745_,
                        player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                        50, 0.8, 1.0, 0.8, 0.03);
                serverLevel.m_8767_(ParticleTypes.f_123810_,
                        player.m_20185_(), player.m_20186_() + 1.3, player.m_20189_(),
                        35, 0.7, 0.9, 0.7, 0.05);
                serverLevel.m_8767_(ParticleTypes.f_123747_,
                        player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                        2, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }

    // === Helpers ===
    private static ServerPlayer findNearestPlayer(ServerLevel level, Monster mob) {
        ServerPlayer nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (ServerPlayer player : level.m_8795_(p -> true)) {
            double dist = player.m_20280_(mob);
            if (dist < nearestDist && dist < DETECTION_RANGE_SQR) {
                nearestDist = dist;
                nearest = player;
            }
        }
        return nearest;
    }

    /**
     * A fallback that checks m_21188_ for a ServerPlayer; it returns null otherwise.
     */
    private static ServerPlayer findKillerFromDamageSource(final Monster mob) {
        if (mob.m_21188_() instanceof ServerPlayer player) return player;
        return null;
    }

    /**
     * The cast is safe only because the caller is onMobSpawn, which has already confirmed a
     * ServerLevel. Each player within 32 blocks gets its own copy of the send, using the same
     * strict range test as findNearestPlayer.
     */
    private static void syncEliteDataToClients(Monster mob, int eliteLevel) {
        SyncEliteMobPacket packet = new SyncEliteMobPacket(mob.m_19879_(), true, eliteLevel);
        ServerLevel level = (ServerLevel) mob.m_9236_();
        for (ServerPlayer player : level.m_8795_(p -> p.m_20280_(mob) < DETECTION_RANGE_SQR)) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
    }

    /**
     * Sends to the one player passed in, not to a group; a tier outside 1 to 3 maps to null and
     * sends nothing.
     */
    private static void notifyNearbyPlayers(ServerPlayer player, int eliteLevel) {
        if (player == null) return;

        Component message = switch (eliteLevel) {
            case 1 -> Component.m_237115_("message.rpgseteffects.elite_spawn");
            case 2 -> Component.m_237115_("message.rpgseteffects.captain_spawn");
            case 3 -> Component.m_237115_("message.rpgseteffects.commander_spawn");
            default -> null;
        };

        if (message != null) player.m_5661_(message, true);
    }

    /**
     * Three layers scale with the tier: a burst, a ground ring, and, from tier 2, extra puffs. An
     * unknown tier uses default particles in the switches, while the arithmetic still applies.
     */
    private static void spawnVictoryParticles(ServerLevel level, Monster mob, int eliteLevel) {
        double x = mob.m_20185_();
        double y = mob.m_20186_();
        double z = mob.m_20189_();

        level.m_8767_(ParticleTypes.f_123747_, x, y + 1.0, z, 3, 0.0, 0.0, 0.0, 0.0);

        ParticleOptions burstParticle = switch (eliteLevel) {
            case 1 -> ParticleTypes.f_123748_;
            case 2 -> ParticleTypes.f_123809_;
            case 3 -> ParticleTypes.f_123810_;
            default -> ParticleTypes.f_123771_;
        };
        // Example: tier 1 spawns 50 burst particles, tier 3 spawns 90.
        int particleCount = 30 + (eliteLevel * 20);
        level.m_8767_(burstParticle, x, y + 0.5, z, particleCount, 0.5, 0.5, 0.5, 0.3);

        ParticleOptions ringParticle = switch (eliteLevel) {
            case 1 -> ParticleTypes.f_123815_;
            case 2 -> ParticleTypes.f_123745_;
            case 3 -> ParticleTypes.f_123756_;
            default -> ParticleTypes.f_123815_;
        };

        // Tier 1 gives radius 2.0 with 30 ring points; tier 3 gives radius 3.0 with 50 points,
        // evenly spaced by 2π divided by the point count.
        double radius = 1.5 + (eliteLevel * 0.5);
        int ringPoints = 20 + (eliteLevel * 10);

        for (int i = 0; i < ringPoints; i++) {
            double angle = 2 * Math.PI * i / ringPoints;
            double px = x + Math.cos(angle) * radius;
            double pz = z + Math.sin(angle) * radius;
            level.m_8767_(ringParticle, px, y + 0.1, pz, 1, 0.0, 0.05, 0.0, 0.01);
        }

        if (eliteLevel >= 2) {
            for (int i = 0; i < 8; i++) {
                // Each offset is the random value shifted by 0.5 and doubled, spreading the 8
                // puffs horizontally around the mob's position.
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2.0;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2.0;
                level.m_8767_(ParticleTypes.f_175827_, x + offsetX, y + 2.0, z + offsetZ, 5, 0.0, 0.5, 0.0, 0.1);
            }
        }
    }

    /**
     * Builds the mob name, a space, then the translation key "elite.tier." plus the level, for
     * example "elite.tier.2" for tier 2.
     */
    private static MutableComponent getEliteDisplayName(final int level, final Component mobName) {
        MutableComponent result = Component.m_237119_();
        result.m_7220_(mobName); // Nombre del mob
        result.m_130946_(" "); // Espacio simple
        result.m_7220_(Component.m_237115_("elite.tier." + level)); // Traducción según nivel

        return result;
    }

    /**
     * Other classes read the same tag set this handler checks on death and on tracking.
     */
    public static boolean isElite(Monster mob) {
        return mob.getPersistentData().m_128471_(TAG_ELITE_MOB);
    }

    /**
     * Returns whatever integer is stored under TAG_ELITE_LEVEL; callers use it as the tier from 1
     * to 3.
     */
    public static int getEliteLevel(Monster mob) {
        return mob.getPersistentData().m_128451_(TAG_ELITE_LEVEL);
    }
}

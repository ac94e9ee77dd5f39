/*
 * Watches each server player's state every tick and turns changes into calls on
 * ArtifactSetManager. Held items, toggle flags and health bands are compared with per-player
 * caches. Any change marks the player as pending, and a condition recheck runs at most once per
 * CONDITION_RECHECK_COOLDOWN ticks; a change that arrives during the cooldown is rechecked once
 * the cooldown ends. Crossing the 25% or 10% health band, jumps, falls and hurt events fire timed
 * triggers directly. Death and logout empty every cache, so the next tick starts from fresh
 * baselines.
 */
package com.talvevio.rpgseteffects.system.artifactsystem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Детектит игровые события и триггерит ArtifactSetManager.
 *
 * Изменения состояния игрока (предметы в руках, спринт, присед, блок,
 * земля, пороги здоровья) ведут к перепроверке условных эффектов через
 * ArtifactSetManager.checkConditionsForAllSets(); события (прыжок,
 * приземление, удар, урон, пороги здоровья) — к ArtifactSetManager.onTriggerForAllSets().
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ArtifactTriggerDetector {

    /**
     * Snapshot of a held stack compared by item, count and the hash code of its tag, so a change
     * in any of these registers as an item change and equal snapshots mean no change.
     */
    private record SimpleStackKey(Item item, int count, int tagHash) {
        static SimpleStackKey of(ItemStack stack) {
            // All empty stacks map to the same key, so replacing one empty hand with another is
            // not a change.
            if (stack.m_41619_()) return new SimpleStackKey(null, 0, 0);
            return new SimpleStackKey(
                stack.m_41720_(),
                stack.m_41613_(),
                stack.m_41782_() ? stack.m_41783_().hashCode() : 0
            );
        }
    }


    // ── Кэш последних состояний игрока ────────────────────────────────────
    private static final Map<UUID, SimpleStackKey> LAST_OFFHAND  = new HashMap<>();
    private static final Map<UUID, SimpleStackKey> LAST_MAINHAND = new HashMap<>();
    private static final Map<UUID, Boolean> LAST_SPRINT     = new HashMap<>();
    private static final Map<UUID, Boolean> LAST_SNEAK      = new HashMap<>();
    private static final Map<UUID, Boolean> LAST_BLOCK      = new HashMap<>();
    private static final Map<UUID, Boolean> LAST_GROUND     = new HashMap<>();
    /**
     * Previous health value, used to detect crossings of the 10%, 25% and 50% bands.
     */
    private static final Map<UUID, Float>   LAST_HEALTH     = new HashMap<>();
    /** Тик последней проверки условий — защита от спама (не чаще раза в 2 тика). */
    private static final Map<UUID, Long> LAST_CONDITION_RECHECK = new HashMap<>();
    /**
     * Measured in world ticks: a recheck at tick 100 blocks the next one until tick 102.
     */
    private static final long CONDITION_RECHECK_COOLDOWN = 2L;
    /** Игроки со сменой состояния, которая ждёт перепроверки (пришлась на кулдаун). */
    private static final Set<UUID> PENDING_RECHECK = new HashSet<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase and only server-side players are processed, once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        UUID id = player.m_20148_();

        // Each detector result is combined with |= rather than ||, so every detector runs each
        // tick and updates its own cache; short-circuiting would leave later caches stale and
        // report their changes late.
        boolean conditionChanged = false;

        // ── Проверка смены предметов в руках ──────────────────────────────
        conditionChanged |= detectItemChange(id, player.m_21206_(), LAST_OFFHAND);
        conditionChanged |= detectItemChange(id, player.m_21205_(), LAST_MAINHAND);

        // ── Toggle-состояния ──────────────────────────────────────────────
        boolean sprintChanged = detectToggle(id, player.m_20142_(), LAST_SPRINT);
        if (sprintChanged) conditionChanged = true;

        conditionChanged |= detectToggle(id, player.m_6144_(), LAST_SNEAK);
        conditionChanged |= detectToggle(id, player.m_21254_(), LAST_BLOCK);
        conditionChanged |= detectToggle(id, player.m_20096_(), LAST_GROUND);

        // ── Здоровье — обработка условий + триггеров ──────────────────────
        conditionChanged |= detectHealthChange(id, player);

        // ── Если условие изменилось — перепроверяем условные эффекты, ──
        //    но не чаще раза в CONDITION_RECHECK_COOLDOWN тиков (защита от спама);
        //    смена во время кулдауна ждёт его конца
        if (conditionChanged) PENDING_RECHECK.add(id);
        // canRecheckConditions is evaluated first, so the pending entry is not removed during the
        // cooldown; for example, changes at ticks 100 and 101 cause rechecks at 100 and again at
        // 102, even with no new change at 102.
        if (canRecheckConditions(player) && PENDING_RECHECK.remove(id)) {
            ArtifactSetManager.checkConditionsForAllSets(player);
            // The timestamp is recorded only when a recheck actually ran, so the cooldown starts
            // from the last real check.
            LAST_CONDITION_RECHECK.put(id, player.m_9236_().m_46467_());
        }
    }

    // ── Прыжки — on_jump ──────────────────────────────────────────────────

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // ON_JUMP fires on every jump event for a server player, with no cooldown here.
            ArtifactSetManager.onTriggerForAllSets(player, IArtifactSet.ArtifactTrigger.ON_JUMP);
        }
    }

    // ── Приземление — on_land ─────────────────────────────────────────────

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // ON_LAND fires for every LivingFallEvent on a server player, with no check of fall
            // distance.
            ArtifactSetManager.onTriggerForAllSets(player, IArtifactSet.ArtifactTrigger.ON_LAND);
        }
    }

    // ── Попадание — on_hit и on_damaged ───────────────────────────────────

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // on_hit — атакующий игрок
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker) {
            // Attacker and victim are checked independently, so a player hurt by a source whose
            // m_7639_ is that same player receives both ON_HIT and ON_DAMAGED.
            ArtifactSetManager.onTriggerForAllSets(attacker,
                    IArtifactSet.ArtifactTrigger.ON_HIT);
        }
        // on_damaged — получающий удар игрок
        if (event.getEntity() instanceof ServerPlayer victim) {
            ArtifactSetManager.onTriggerForAllSets(victim,
                    IArtifactSet.ArtifactTrigger.ON_DAMAGED);
        }
    }

    // ── Смерть и выход — очистка кэша ─────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Clears only this class's caches; ArtifactSetManager subscribes to the same events to
            // clear its own state.
            clearCache(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            clearCache(player.m_20148_());
        }
    }

    // ── Утилиты ────────────────────────────────────────────────────────────

    private static boolean canRecheckConditions(ServerPlayer player) {
        // A player with no recorded recheck may recheck immediately.
        Long last = LAST_CONDITION_RECHECK.get(player.m_20148_());
        long now = player.m_9236_().m_46467_();
        return last == null || (now - last) >= CONDITION_RECHECK_COOLDOWN;
    }

    /**
     * Проверяет предмет в слоте, если он изменился — возвращает true.
     */
    private static boolean detectItemChange(
            UUID id,
            ItemStack current,
            Map<UUID, SimpleStackKey> cache) {

        // Unlike detectToggle, a missing cache entry counts as a change, so the first tick after
        // joining or clearing queues a condition recheck.
        SimpleStackKey last = cache.get(id);
        SimpleStackKey now = SimpleStackKey.of(current);

        if (last != null && last.equals(now)) {
            return false;
        }
        // The cache is written only when the key differs.
        cache.put(id, now);
        return true;
    }

    /**
     * Проверяет boolean-toggle и возвращает true если состояние изменилось.
     */
    private static boolean detectToggle(
            UUID id,
            boolean current,
            Map<UUID, Boolean> cache) {

        // put returns the previous value, so storing and comparing take a single lookup; the first
        // observation returns false.
        Boolean last = cache.put(id, current);
        return last != null && last != current;
    }

    /**
     * Проверяет здоровье:
     * - изменение порогов low/critical/>50% → вернёт true (сигнал для recheck условий)
     * - рост здоровья из низкого/critical → дополнительно on_health_rise
     * - падение здоровья в низкое/critical → дополнительно on_health_drop
     */
    private static boolean detectHealthChange(UUID id, ServerPlayer player) {
        // The first call only records the current health, so a baseline exists before any band
        // crossing or trigger is reported.
        Float last = LAST_HEALTH.get(id);
        float current = player.m_21223_();
        float max = player.m_21233_();

        if (last == null) {
            LAST_HEALTH.put(id, current);
            return false;
        }

        boolean changed = false;
        // Bands are fractions of max health: below 0.25 is low, below 0.10 is critical, and 0.5 or
        // more is above 50.
        boolean wasLow = last / max < 0.25f;
        boolean isLow = current / max < 0.25f;
        boolean wasCritical = last / max < 0.10f;
        boolean isCritical = current / max < 0.10f;
        boolean wasAbove50 = last / max >= 0.5f;
        boolean isAbove50 = current / max >= 0.5f;

        // Пороговые пересечения → recheck условий
        if (wasLow != isLow || wasCritical != isCritical || wasAbove50 != isAbove50) {
            // With max 20, going from 12 to 9 (0.60 to 0.45) crosses 50% and requests a recheck,
            // but fires no trigger because only the low and critical bands produce triggers.
            changed = true;
        }

        // Дополнительные триггеры — только при пересечении порогов
        if (current > last) {
            // At most one rise trigger fires per tick: going from 1 to 6 with max 20 leaves both
            // the critical and low bands, and ON_HEALTH_RISE is sent once.
            boolean crossedLow    = wasLow && !isLow;
            boolean crossedCrit   = wasCritical && !isCritical;
            if (crossedLow || crossedCrit) {
                ArtifactSetManager.onTriggerForAllSets(player,
                        IArtifactSet.ArtifactTrigger.ON_HEALTH_RISE);
            }
        }
        if (current < last) {
            // Falling from 6 to 4 with max 20 (0.30 to 0.20) enters the low band and fires
            // ON_HEALTH_DROP; a later fall from 4 to 1.5 enters the critical band and fires it
            // again.
            boolean crossedLow  = !wasLow && isLow;
            boolean crossedCrit = !wasCritical && isCritical;
            if (crossedLow || crossedCrit) {
                ArtifactSetManager.onTriggerForAllSets(player,
                        IArtifactSet.ArtifactTrigger.ON_HEALTH_DROP);
            }
        }

        // Stored on every call after the first, so the next tick compares against this tick's
        // value.
        LAST_HEALTH.put(id, current);
        return changed;
    }

    /**
     * Очищает кэш для игрока (вызывать при смерти/логауте).
     */
    public static void clearCache(UUID playerId) {
        // After clearing, the next tick treats the player as new: the item detectors report a
        // change and queue a recheck, while the toggles and health only record baselines.
        LAST_OFFHAND.remove(playerId);
        LAST_MAINHAND.remove(playerId);
        LAST_SPRINT.remove(playerId);
        LAST_SNEAK.remove(playerId);
        LAST_BLOCK.remove(playerId);
        LAST_GROUND.remove(playerId);
        LAST_HEALTH.remove(playerId);
        LAST_CONDITION_RECHECK.remove(playerId);
        PENDING_RECHECK.remove(playerId);
    }
}

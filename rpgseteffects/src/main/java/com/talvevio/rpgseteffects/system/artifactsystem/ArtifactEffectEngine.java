package com.talvevio.rpgseteffects.system.artifactsystem;

import com.talvevio.rpgseteffects.system.EffectManager;
import com.talvevio.rpgseteffects.util.RPGAttributeHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ShieldItem;

/**
 * Applies an artifact set's effects for a piece count. PLAYER_COUNTS is filled by
 * ArtifactSetManager; this class only reads it and removes entries.
 */
public class ArtifactEffectEngine {

    // player -> (artifactItem -> pieceCount)
    static final Map<UUID, Map<Item, Integer>> PLAYER_COUNTS = new HashMap<>();

    /**
     * Each call reconciles every piece effect and attribute: granted at or above its threshold,
     * revoked below. With requiredPieces 2 and 3 and pieceCount 2, the first is granted and the
     * second revoked, so a lower count strips what no longer qualifies.
     */
    public static void applyForPieceCount(IArtifactSet set, ServerPlayer player, int pieceCount) {
        String baseId = set.getSetId();

        // ---------------------------------------------------------
        // 1) КОНСТАНТНЫЕ ЭФФЕКТЫ
        // ---------------------------------------------------------
        for (IArtifactSet.PieceEffect def : set.getPieceEffects()) {
            // The seal id must match the one built in clearAll, or clearAll cannot revoke it.
            // Conditional effects use ":conditional:", so the same effect used in both lists keeps
            // separate seals.
            String sealId = baseId + ":pieces:" + def.effect().m_19481_();

            if (pieceCount >= def.requiredPieces()) {
                EffectManager.grantSeal(player, def.effect(), def.amplifier(), sealId);
            } else {
                EffectManager.revokeSeal(player, def.effect(), sealId);
            }
        }


        // ---------------------------------------------------------
        // 2) ИГРОВЫЕ АТРИБУТЫ
        // ---------------------------------------------------------
        for (IArtifactSet.PieceAttribute def : set.getPieceAttributes()) {
            if (pieceCount >= def.requiredPieces()) {
                // The modifier is keyed by def.uuid(). Removal uses the same uuid, so each
                // attribute definition needs its own uuid.
                RPGAttributeHelper.applyPlayerModifier(
                        player,
                        def.attribute(),
                        def.uuid(),
                        def.amount(),
                        def.name(),
                        def.operation());
            } else {
                RPGAttributeHelper.removePlayerModifier(player, def.attribute(), def.uuid());
            }
        }

        // ---------------------------------------------------------
        // 3) УСЛОВНЫЕ ЭФФЕКТЫ
        // ---------------------------------------------------------
        checkConditions(set, player, pieceCount);

        // ---------------------------------------------------------
        // 4) ОЧИСТКА ВРЕМЕННЫХ ЭФФЕКТОВ ОТ ТРИГГЕРОВ
        // ---------------------------------------------------------
        cleanupTimedTriggerEffects(set, player, pieceCount);
    }

    /**
     * Контролирует условные активации
     *
     * @param set       Сеты синергии для проверки
     * @param player    Игрок
     * @param pieceCount Актуальное количество предметов у игрока, для того чтоб заглушить эффекты, если предметов стало меньше
     */
    public static void checkConditions(IArtifactSet set, ServerPlayer player, int pieceCount) {
        String baseId = set.getSetId();

        // Below the threshold the seal is revoked without evaluating the condition.
        for (IArtifactSet.ConditionalPieceEffect def : set.getConditionalEffects()) {

            // 1) если недостаточно предметов — принудительно отключаем
            if (pieceCount < def.requiredPieces()) {
                String sealId = baseId + ":conditional:" + def.effect().m_19481_();
                EffectManager.revokeSeal(player, def.effect(), sealId);
                continue;
            }

            // 2) проверяем условие
            boolean conditionMet = evaluateCondition(def.condition(), player);

            // Same id format as the early revoke above and as clearAll.
            String sealId = baseId + ":conditional:" + def.effect().m_19481_();

            if (conditionMet) {
                EffectManager.grantSeal(player, def.effect(), def.amplifier(), sealId);
            } else {
                EffectManager.revokeSeal(player, def.effect(), sealId);
            }
        }
    }


    /**
     * Удаляет временные (таймер) эффекты из TIMED_TRIGGER, если игрок не набрал нужного количества предметов.
     * <p>
     * Используется ТОЛЬКО для эффектов, которые выдаются триггерами
     * через {@link MobEffectInstance}.
     * <p>
     * Эффекты уровней сета не трогаются, так как они управляются
     * через {@code EffectManager.grantSeal}/{@code revokeSeal}.
     *
     * @param set       Сет артефактов
     * @param player    Игрок
     * @param pieceCount Сколько всего предметов у игрока
     */
    private static void cleanupTimedTriggerEffects(IArtifactSet set, ServerPlayer player, int pieceCount) {
        // Полный сет — ничего не снимаем
        if (pieceCount >= set.getMaxPieces()) return;

        // Минимальное количество предметов, с которого действуют TIMED_TRIGGER эффекты
        int minRequired = set.getTimedTriggerEffects().stream()
                .mapToInt(IArtifactSet.TimedTriggerEffect::requiredPieces)
                .min().orElse(Integer.MAX_VALUE);

        // Если игрок вообще не достигает порога — все временные бафы снимаем
        if (pieceCount < minRequired) {
            // This runs only when pieceCount is below every timed threshold. With thresholds 2 and
            // 4, a count of 1 removes both effects, while a count of 3 removes neither. With no
            // timed effects the minimum is MAX_VALUE and the loop has nothing to do.
            for (IArtifactSet.TimedTriggerEffect def : set.getTimedTriggerEffects()) {
                player.m_21195_(def.effect());
            }
        }
    }

    // ---------------------------------------------------------------------
    // ТРИГГЕРНЫЕ ЭФФЕКТЫ
    // ---------------------------------------------------------------------

    public static void onTrigger(IArtifactSet set, ServerPlayer player, IArtifactSet.ArtifactTrigger trigger, int pieceCount) {

        // Each matching definition is applied on its own, so one trigger can add several effects.
        for (IArtifactSet.TimedTriggerEffect def : set.getTimedTriggerEffects()) {

            if (pieceCount < def.requiredPieces()) continue;
            if (def.trigger() != trigger) continue;

            applyTemporaryEffectVanilla(player, def.effect(), def.amplifier(), def.durationTicks());
        }
    }

    /**
     * Применяет временный эффект
     */
    private static void applyTemporaryEffectVanilla(ServerPlayer player, MobEffect effect, int amplifier, int durationTicks) {
        // Duration is in game ticks (20 per second), so 100 gives 5 seconds. Not ambient, with
        // particles and icon shown.
        MobEffectInstance instance = new MobEffectInstance(
                effect,
                durationTicks,     // таймер
                amplifier,         // сила эффекта
                false,             // ambient
                true,              // showParticles
                true               // showIcon
        );
        player.m_7292_(instance);
    }

    /**
     * Когда происходит триггер, эффекты применяются для всех сетов игрока,
     * чтобы могли работать сразу несколько.
     *
     * @param player  Игрок который проводит действие и у которого идет перебор всех имеющихся сетов
     * @param trigger Классификация триггера
     */
    public static void onTriggerForAllSets(ServerPlayer player, IArtifactSet.ArtifactTrigger trigger) {
        // With no stored counts nothing fires. The anyMatch pre-check skips sets that have nothing
        // for this trigger at this count, and onTrigger filters again per definition.
        Map<Item, Integer> counts = PLAYER_COUNTS.get(player.m_20148_());
        if (counts == null) return;

        counts.forEach((item, count) -> {
            if (item instanceof IArtifactSet set && count > 0) {
                boolean hasTrigger = set.getTimedTriggerEffects().stream()
                        .anyMatch(e -> e.trigger() == trigger && e.requiredPieces() <= count);
                if (hasTrigger) {
                    onTrigger(set, player, trigger, count);
                }
            }
        });
    }

    // ---------------------------------------------------------------------
    // УСЛОВИЯ
    // ---------------------------------------------------------------------

    /*
        Проверка условия активации для игрока
    */
    private static boolean evaluateCondition(IArtifactSet.ArtifactCondition condition, ServerPlayer player) {
        // A switch expression over the enum with no default, so adding an ArtifactCondition
        // constant without a case here fails to compile.
        return switch (condition) {

            // --- ЩИТЫ ---
            case HAS_SHIELD_MAINHAND ->
                    player.m_21205_().m_41720_() instanceof ShieldItem;

            case HAS_SHIELD_OFFHAND ->
                    player.m_21206_().m_41720_() instanceof ShieldItem;

            case HAS_SHIELD_EITHER -> {
                boolean main = player.m_21205_().m_41720_() instanceof ShieldItem;
                boolean off  = player.m_21206_().m_41720_() instanceof ShieldItem;
                yield main || off;
            }

            case NO_SHIELD_EITHER -> {
                boolean main = player.m_21205_().m_41720_() instanceof ShieldItem;
                boolean off  = player.m_21206_().m_41720_() instanceof ShieldItem;
                yield !main && !off;
            }

            // --- СОСТОЯНИЯ ИГРОКА ---
            case SPRINTING -> player.m_20142_();
            case NOT_SPRINTING -> !player.m_20142_();

            case SNEAKING -> player.m_6144_();
            case NOT_SNEAKING -> !player.m_6144_();

            case BLOCKING -> player.m_21254_();
            case NOT_BLOCKING -> !player.m_21254_();

            // --- ЗДОРОВЬЕ ---
            case FULL_HEALTH -> player.m_21223_() >= player.m_21233_();

            // Health ratios use floating-point division. With max 20, a health of 4 gives 0.2,
            // which is LOW but not CRITICAL (CRITICAL needs below 2). CRITICAL always implies LOW,
            // and exactly 10 of 20 counts as HEALTH_ABOVE_50.
            // ArtifactTriggerDetector.detectHealthChange uses the same thresholds to schedule
            // rechecks, so they must change together.
            case LOW_HEALTH -> (player.m_21223_() / player.m_21233_()) < 0.25;

            case CRITICAL_HEALTH -> (player.m_21223_() / player.m_21233_()) < 0.10;

            case HEALTH_ABOVE_50 -> (player.m_21223_() / player.m_21233_()) >= 0.50;

            case HEALTH_BELOW_50 -> (player.m_21223_() / player.m_21233_()) < 0.50;

            // --- ОКРУЖЕНИЕ ---
            case IN_AIR -> !player.m_20096_();

            case ON_GROUND -> player.m_20096_();

            case RAINING -> player.m_9236_().m_46758_(player.m_20183_());

            case NIGHT_TIME -> !player.m_9236_().m_46461_();

            case DAY_TIME -> player.m_9236_().m_46461_();
        };

    }

    // =====================================================================
    // CLEANUP
    // =====================================================================

    /**
     * Полный сброс всех эффектов и атрибутов определённого сета.
     * Вызывается при смене количества предметов.
     *
     * @param set    Сет артефактов
     * @param player Игрок
     */
    public static void clearAll(IArtifactSet set, ServerPlayer player) {
        // Revokes every category whatever the current piece count. The seal ids must match those
        // built in applyForPieceCount and checkConditions.
        String baseId = set.getSetId();

        // 1) эффекты уровней сета — снимаем только те, что управляются этим сетом
        for (IArtifactSet.PieceEffect def : set.getPieceEffects()) {
            String sealId = baseId + ":pieces:" + def.effect().m_19481_();
            EffectManager.revokeSeal(player, def.effect(), sealId);
        }

        // 2) атрибуты
        for (IArtifactSet.PieceAttribute def : set.getPieceAttributes()) {
            RPGAttributeHelper.removePlayerModifier(player, def.attribute(), def.uuid());
        }

        // 3) условные эффекты
        for (IArtifactSet.ConditionalPieceEffect def : set.getConditionalEffects()) {
            String sealId = baseId + ":conditional:" + def.effect().m_19481_();
            EffectManager.revokeSeal(player, def.effect(), sealId);
        }

        // 4) triggered эффекты — они не сохраняются, их можно просто удалить
        for (IArtifactSet.TimedTriggerEffect def : set.getTimedTriggerEffects()) {
            player.m_21195_(def.effect());
        }
    }

    /**
     * Убирает данные игрока для предотвращения утечки памяти
     *
     * @param player Игрок
     */
    public static void clearPlayer(ServerPlayer player) {
        // Only removes the counts entry; no effect is revoked here.
        UUID id = player.m_20148_();
        PLAYER_COUNTS.remove(id);
    }
}

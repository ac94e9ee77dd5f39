package com.talvevio.rpgseteffects.system.artifactsystem;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Контракт для артефактных наборов.
 *
 * Эффекты набора зависят от количества надетых частей.
 */
public interface IArtifactSet {

    /**
     * The only abstract member. Every other getter defaults to an empty list, so a set that
     * overrides nothing grants no effects and watches no triggers.
     */
    String getSetId();

    /** Максимум частей набора — 6. */
    default int getMaxPieces() { return 6; }

    // ── Постоянные эффекты ────────────────────────────────────────────────

    /**
     * Постоянные MobEffect, зависящие от количества надетых частей.
     */
    default List<PieceEffect> getPieceEffects() { return List.of(); }

    /**
     * AttributeModifier, зависящие от количества надетых частей:
     * атрибут + amount + operation + UUID + имя.
     */
    default List<PieceAttribute> getPieceAttributes() { return List.of(); }

    // ── Условные эффекты ──────────────────────────────────────────────────

    /**
     * Условные MobEffect — действуют, только когда выполнено условие
     * и надето достаточно частей.
     *
     * Пример: получить Резист ТОЛЬКО если держишь щит в offhand.
     */
    default List<ConditionalPieceEffect> getConditionalEffects() { return List.of(); }

    // ── Временные вспышки по событиям ────────────────────────────────────

    /**
     * Эффекты, срабатывающие на событие (trigger) на durationTicks.
     */
    default List<TimedTriggerEffect> getTimedTriggerEffects() { return List.of(); }

    // ── Вспомогательные типы ──────────────────────────────────────────────

    /**
     * Постоянный эффект.
     *
     * @param requiredPieces  сколько частей нужно
     * @param effect          сам эффект
     * @param amplifier       уровень эффекта (0 = I, 1 = II, …)
     * @param visible         видимость эффекта
     * @param showIcon        показывать иконку
     */
    record PieceEffect(
            int          requiredPieces,
            MobEffect effect,
            int          amplifier,
            boolean      visible,
            boolean      showIcon
    ) {}

    /**
     * Условный MobEffect — работает только при выполнении ArtifactCondition.
     */
    record ConditionalPieceEffect(
            int                                requiredPieces,
            ArtifactCondition condition,
            MobEffect                        effect,
            int                                   amplifier
    ) {}

    /**
     * AttributeModifier для набора: UUID + имя модификатора.
     */
    record PieceAttribute(
            int                        requiredPieces,
            Attribute                  attribute,
            UUID                       uuid,
            String                     name,
            double                     amount,
            AttributeModifier.Operation operation
    ) {}

    /**
     * Вспышка эффекта на определённое событие.
     */
    record TimedTriggerEffect(
            int            requiredPieces,
            ArtifactTrigger trigger,
            MobEffect          effect,
            int            amplifier,
            int            durationTicks
    ) {}

    // ── Условия ────────────────────────────────────────────────────────────

    /**
     * Условия игрового состояния для условных эффектов.
     */
    enum ArtifactCondition {
        // Оружие / щит
        HAS_SHIELD_MAINHAND,   // Щит в основной руке
        HAS_SHIELD_OFFHAND,    // Щит в дополнительной руке
        HAS_SHIELD_EITHER,     // Щит в любой руке
        NO_SHIELD_EITHER,      // Нет щита ни в одной руке

        // Движение
        SPRINTING,             // Игрок спринтит
        NOT_SPRINTING,
        SNEAKING,              // Игрок крадётся (Shift)
        NOT_SNEAKING,
        BLOCKING,              // Игрок блокирует щитом
        NOT_BLOCKING,

        // Здоровье
        FULL_HEALTH,           // Полное здоровье
        LOW_HEALTH,            // Низкое здоровье
        CRITICAL_HEALTH,       // Критическое здоровье
        HEALTH_ABOVE_50,       // Хп >= 50%
        HEALTH_BELOW_50,       // Хп < 50%

        // Позиция / окружение
        IN_AIR,                // В воздухе (без пола под ногами)
        ON_GROUND,             // Стоит на земле
        RAINING,               // Идёт дождь
        NIGHT_TIME,            // Ночь
        DAY_TIME               // День
    }
    // ── Триггеры событий ───────────────────────────────────────────────────

    /**
     * События, на которые срабатывают TimedTriggerEffect.
     */
    enum ArtifactTrigger {
        // Управление набором
        PIECE_CHANGE,      // при добавлении/снятии части

        // Условные проверки
        CONDITION_CHECK,   // перепроверка условий (для наборов с conditionalEffects)

        // События
        ON_HIT,            // Игрок ударил противника
        ON_DAMAGED,        // Игрок получил удар
        ON_SPRINT_START,   // Начало спринта
        ON_SPRINT_STOP,    // Конец спринта
        ON_JUMP,           // Прыжок
        ON_LAND,           // Приземление
        ON_BLOCK_START,    // Игрок начал блокировать щитом
        ON_BLOCK_STOP,     // Игрок перестал блокировать
        ON_HEALTH_DROP,    // Здоровье упало ниже порога
        ON_HEALTH_RISE,    // Здоровье поднялось выше порога
    }
    // ── Подписка на триггеры ───────────────────────────────────────────────

    /**
     * Какие триггеры слушает данный набор.
     * CONDITION_CHECK — для наборов с conditionalEffects.
     * Для TimedTriggerEffect: сам триггер автоматически добавляется.
     */
    default Set<ArtifactTrigger> getWatchedTriggers() {
        // A new mutable set is built on every call from whatever the getters return at that
        // moment. Nothing is cached, so computed effect lists are rebuilt each time.
        Set<ArtifactTrigger> triggers = new HashSet<>();

        // Если есть условные эффекты — подписываемся на проверку условий
        if (!getConditionalEffects().isEmpty()) {
            // Presence alone decides this. One conditional effect, at any piece count, is enough
            // to watch CONDITION_CHECK.
            triggers.add(ArtifactTrigger.CONDITION_CHECK);
        }

        // Добавляем все триггеры из TimedTriggerEffect
        if (!getTimedTriggerEffects().isEmpty()) {
            // The set collapses repeats, so three timed effects on ON_HIT yield one entry.
            // PIECE_CHANGE and the other triggers appear only when some TimedTriggerEffect names
            // them.
            triggers.addAll(getTimedTriggerEffects().stream()
                    .map(TimedTriggerEffect::trigger)
                    .toList());
        }

        return triggers;
    }

    /** AttributeModifier, активные при {@code count} частях (тот же фильтр, что в ArtifactEffectEngine). */
    default Multimap<Attribute, AttributeModifier> getAttributeModifiers(int count) {
        Multimap<Attribute, AttributeModifier> modifiers = ArrayListMultimap.create();
        for (PieceAttribute def : getPieceAttributes()) {
            // Thresholds are inclusive and cumulative. With entries at 2 and 4 pieces and a count
            // of 3, only the 2-piece modifier is returned. With a count of 0, only entries
            // requiring 0 or fewer pieces qualify.
            if (def.requiredPieces() <= count) {
                // ArrayListMultimap keeps every entry, so several definitions on the same
                // attribute all appear. A fresh modifier is built on each call with the
                // definition's UUID.
                modifiers.put(def.attribute(), new AttributeModifier(def.uuid(), def.name(), def.amount(), def.operation()));
            }
        }
        return modifiers;
    }
}

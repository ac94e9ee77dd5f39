/*
 * Keeps each player's per-item artifact counts current in ArtifactEffectEngine.PLAYER_COUNTS and
 * notifies every IArtifactItem whose count changes. onArtifactSlotsChanged recounts the artifact
 * slots, compares the result with the stored map and then replaces it. clearPlayer removes the
 * stored map and reports every item down to zero, and forceApply runs the two in sequence. A
 * server tick handler fires ON_SPRINT_START when sprinting begins, subject to a tick cooldown, and
 * every 10 ticks keeps EffectManager's infinite-duration managed effects alive. Death and logout
 * clear all per-player state held here, in EffectManager and in ArtifactEffectEngine.
 */
package com.talvevio.rpgseteffects.system.artifactsystem;

import com.talvevio.rpgseteffects.registry.ModTags;
import com.talvevio.rpgseteffects.system.EffectManager;
import com.talvevio.rpgseteffects.system.IArtifactItem;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentData;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentInventory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Координатор системы артефактов.
 *
 * Счётчики предметов хранятся в ArtifactEffectEngine.PLAYER_COUNTS,
 * применение эффектов делегируется ArtifactEffectEngine и EffectManager.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ArtifactSetManager {

    // UUID → последнее состояние спринта (для edge-detection)
    private static final Map<UUID, Boolean> LAST_SPRINT_STATE = new HashMap<>();
    // UUID → тик последнего ON_SPRINT_START (дебаунс спама)
    private static final Map<UUID, Long> LAST_SPRINT_TRIGGER = new HashMap<>();
    /**
     * Minimum gap in world ticks between two ON_SPRINT_START triggers: after a trigger at tick
     * 100, a sprint start at tick 103 is ignored and one at tick 105 fires.
     */
    private static final long MIN_COOLDOWN = 5;

    /**
     * Вызывается при любом изменении артефактных слотов игрока.
     * Сравнивает текущие счётчики с предыдущими и вызывает onSetCountChanged()
     * у предметов, чьё количество изменилось.
     */
    public static void onArtifactSlotsChanged(ServerPlayer player) {
        UUID id = player.m_20148_();

        // A player with no stored map is treated as having no items, so every counted item is
        // reported as rising from 0.
        Map<Item, Integer> oldCounts = ArtifactEffectEngine.PLAYER_COUNTS
                .getOrDefault(id, Map.of());
        Map<Item, Integer> newCounts = countArtifacts(player);

        // Все предметы которые есть в старом или новом наборе
        Set<Item> allItems = new HashSet<>();
        // The union covers items that disappeared (new count 0) as well as new ones (old count 0);
        // for example old {A:2} and new {A:3, B:1} notify A with 2→3 and B with 0→1.
        allItems.addAll(oldCounts.keySet());
        allItems.addAll(newCounts.keySet());

        for (Item item : allItems) {
            int oldCount = oldCounts.getOrDefault(item, 0);
            int newCount = newCounts.getOrDefault(item, 0);

            // Не трогаем если ничего не изменилось
            if (oldCount == newCount) continue;

            // Уведомляем сам предмет
            if (item instanceof IArtifactItem artifactItem) {
                // Notifications run before the stored map is replaced, so PLAYER_COUNTS still
                // holds the old counts while onSetCountChanged runs.
                artifactItem.onSetCountChanged(player, oldCount, newCount);
            }
        }

        // The new map becomes the state that the next call compares against and that the getters
        // and checkConditionsForAllSets read.
        ArtifactEffectEngine.PLAYER_COUNTS.put(id, newCounts);
    }

    /** Перепроверяет условные эффекты у всех надетых наборов. */
    public static void checkConditionsForAllSets(ServerPlayer player) {
        // Reads only stored counts, so a player who never went through onArtifactSlotsChanged, or
        // has already been cleared, gets no checks.
        Map<Item, Integer> counts = ArtifactEffectEngine.PLAYER_COUNTS.get(player.m_20148_());
        if (counts == null) return;

        counts.forEach((item, count) -> {
            // Only items that are also IArtifactSet, have a positive count and have at least one
            // conditional effect are passed to the engine with their current piece count.
            if (item instanceof IArtifactSet set) {
                if (count > 0 && !set.getConditionalEffects().isEmpty()) {
                    ArtifactEffectEngine.checkConditions(set, player, count);
                }
            }
        });
    }

    /**
     * Принудительно тригерит событие для всех наборов —
     * применяет временные эффекты с заданным триггером.
     */
    public static void onTriggerForAllSets(ServerPlayer player, IArtifactSet.ArtifactTrigger trigger) {
        ArtifactEffectEngine.onTriggerForAllSets(player, trigger);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick after the player's own update, and only for server-side players.
        if (event.phase != TickEvent.Phase.END) return;

        // ── Триггер начала спринта ────────────────────────────────────────
        if (!(event.player instanceof ServerPlayer player)) return;
        UUID id = player.m_20148_();

        boolean currentlySprinting = player.m_20142_();
        Boolean wasSprinting = LAST_SPRINT_STATE.get(id);
        long currentTick = player.m_9236_().m_46467_();

        // Fires only on a false→true change; wasSprinting is null on the first tick after joining
        // or clearing, so sprinting at that moment does not count as a start.
        if (wasSprinting != null && !wasSprinting && currentlySprinting) {
            Long lastTrigger = LAST_SPRINT_TRIGGER.get(id);
            boolean canTrigger = lastTrigger == null || (currentTick - lastTrigger) >= MIN_COOLDOWN;

                if (canTrigger) {
                    // The timestamp is stored before triggering, so the cooldown is measured from
                    // this start.
                    LAST_SPRINT_TRIGGER.put(id, currentTick);
                    ArtifactEffectEngine.onTriggerForAllSets(player,
                            IArtifactSet.ArtifactTrigger.ON_SPRINT_START);
                }
        }
        // Stored every tick, even when the trigger was suppressed, so edge detection keeps
        // tracking the real state.
        LAST_SPRINT_STATE.put(id, currentlySprinting);

        // Раз в 10 тиков поддерживаем бессрочные управляемые эффекты
        if (player.f_19797_ % 10 != 0) return;

        // Execution reaches this point only when f_19797_ is a multiple of 10; effects whose seal
        // duration equals INFINITE_DURATION are maintained and the rest are left alone.
        List<MobEffect> managed = EffectManager.getManagedEffects(player);
        if (managed.isEmpty()) return;

        for (MobEffect effect : managed) {
            int duration = EffectManager.getSealDuration(player, effect);
            if (duration == EffectManager.INFINITE_DURATION) EffectManager.maintain(player, effect);
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) clearPlayer(player);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) clearPlayer(player);
    }

    // ── Утилиты ───────────────────────────────────────────────────────────────

    private static Map<Item, Integer> countArtifacts(ServerPlayer player) {
        Map<Item, Integer> counts = new HashMap<>();
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        // With no inventory an empty map is returned, which onArtifactSlotsChanged treats as every
        // previously counted item dropping to 0.
        if (inv == null) return counts;
        // Each non-empty slot adds one to its item's count regardless of stack size, and slots at
        // or beyond ARTIFACT_SLOT_COUNT are not read.
        for (int i = 0; i < SetEquipmentInventory.ARTIFACT_SLOT_COUNT; i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_41619_()) continue;
            Item item = stack.m_41720_();
            // An item is counted only if it carries the ARTIFACTS tag and is an IArtifactItem.
            if (stack.m_204117_(ModTags.Items.ARTIFACTS) && item instanceof IArtifactItem) {

            counts.merge(item, 1, Integer::sum);
            }
        }
        return counts;
    }

    public static void clearPlayer(ServerPlayer player) {
        UUID id = player.m_20148_();
        // Sprint tracking is reset, so the next tick only records the state and cannot fire a
        // sprint start.
        LAST_SPRINT_STATE.remove(id);
        LAST_SPRINT_TRIGGER.remove(id);

        // Берём сохранённые счётчики и уведомляем каждый предмет о снятии
        Map<Item, Integer> counts = ArtifactEffectEngine.PLAYER_COUNTS.remove(id);
        // The map is removed before items are notified, so PLAYER_COUNTS has no entry for the
        // player while onSetCountChanged runs with a new count of 0.
        if (counts != null) {
            counts.forEach((item, count) -> {
                if (item instanceof IArtifactItem artifactItem) {
                    // 0 означает: предметов больше нет — сбрасываем полностью
                    artifactItem.onSetCountChanged(player, count, 0);
                }
            });
        }

        // These clears run after the item notifications, so those notifications happen while
        // EffectManager and engine data for the player still exist.
        EffectManager.clearPlayerData(player);
        ArtifactEffectEngine.clearPlayer(player);
    }

    public static void forceApply(ServerPlayer player) {
        // Clearing first leaves no stored counts, so the recount that follows reports every worn
        // item as going from 0 to its count.
        clearPlayer(player);
        onArtifactSlotsChanged(player);
    }

    /** Вернёт количество надетых частей набора с данным setId. */
    public static int getPieceCount(ServerPlayer player, String setId) {
        // Matches stored item keys that are IArtifactSet by set id and returns that entry's count,
        // or 0 when the player has no stored counts or nothing matches.
        Map<Item, Integer> counts = ArtifactEffectEngine.PLAYER_COUNTS.get(player.m_20148_());
        if (counts == null) return 0;
        for (var entry : counts.entrySet()) {
            if (entry.getKey() instanceof IArtifactSet set && set.getSetId().equals(setId)) {
                return entry.getValue();
            }
        }
        return 0;
    }

    /** Полная карта счётчиков артефактов игрока. */
    public static Map<Item, Integer> getCountsFor(ServerPlayer player) {
        // Returns the stored map itself, or an empty immutable map when the player has none.
        return ArtifactEffectEngine.PLAYER_COUNTS.getOrDefault(player.m_20148_(), Map.of());
    }
}

/*
 * Keeps per-player records of effects granted under a seal id in the player's persistent NBT, and
 * uses those records to apply, pause, restore or remove the matching live effect. Each effect has
 * at most one entry, keyed by effectKey, holding seal, amplifier, duration, applied_at, active and
 * effect_id, so a later grant under another seal id takes over ownership. grantSeal writes the
 * entry, pauseSeal and resumeSeal toggle active, maintain puts back a missing or nearly expired
 * active effect, and revokeSeal or removeOwnedEffect drop the entry. The legacy apply methods
 * route to grantSeal, using the seal id "legacy" when none is given.
 */
package com.talvevio.rpgseteffects.system;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Система управляемых эффектов.
 * Позволяет:
 * - накладывать эффекты тегами (seals),
 * - pause/resume,
 * - автообновление при пропадании,
 * - добавление/удаление эффектов,
 * - хранение данных в NBT игрока.
 */
public class EffectManager {

    /** RAM-хранилище для старых эффектов */
    private static final Map<UUID, Set<MobEffect>> APPLIED = new ConcurrentHashMap<>();

    /** Ключ NBT */
    private static final String MANAGED_EFFECTS_KEY = "rpgseteffects:managed_effects";

    /** Используется как duration=-1 для постоянных эффектов */
    public static final int INFINITE_DURATION = -1;

    // ============================================================
    // SEAL SYSTEM
    // ============================================================

    public static void grantSeal(ServerPlayer player, MobEffect effect, int amplifier, String sealId) {
        // Delegates with INFINITE_DURATION, so the stored duration is -1 and maintain only puts
        // the effect back when it is gone, never for running low.
        grantSeal(player, effect, amplifier, INFINITE_DURATION, sealId);
    }

    /**
     * Overwrites every stored field even when the entry belonged to another seal id, so the most
     * recent grant owns the effect and sets active back to true.
     */
    public static void grantSeal(ServerPlayer player, MobEffect effect, int amplifier, int durationTicks, String sealId) {
        CompoundTag data = getOrCreateEffectData(player, effect);

        data.m_128359_("seal", sealId);
        data.m_128405_("amplifier", amplifier);
        data.m_128405_("duration", durationTicks);
        data.m_128356_("applied_at", player.m_9236_().m_46467_());
        data.m_128379_("active", true);

        MobEffectInstance current = player.m_21124_(effect);

        // The live effect is added only when absent; if one is already running, from any source,
        // it keeps its own level and timer while only the stored values change.
        if (current == null) {
            applyEffectInternal(player, effect, amplifier, durationTicks);
        }
        // если эффект уже существует — игнорируем повторную наклейку
    }


    public static boolean revokeSeal(ServerPlayer player, MobEffect effect, String sealId) {
        CompoundTag data = getEffectData(player, effect);
        if (data == null) return false;
        String currentSeal = data.m_128461_("seal");
        // A mismatched seal id leaves both the entry and the live effect untouched, so one caller
        // cannot strip an effect that another seal id now owns.
        if (!currentSeal.equals(sealId)) {
            return false;
        }

        // clearEffectData also deletes the whole managed tag once its last entry is gone.
        clearEffectData(player, effect);
        player.m_21195_(effect);
        return true;
    }

    public static void pauseSeal(ServerPlayer player, MobEffect effect, String sealId) {
        CompoundTag data = getEffectData(player, effect);
        if (data == null) return;

        if (!sealId.equals(data.m_128461_("seal"))) return;

        // The entry is kept with active false, so maintain skips it and resumeSeal can later
        // restore the same amplifier and duration.
        data.m_128379_("active", false);

        player.m_21195_(effect);
    }

    public static void resumeSeal(ServerPlayer player, MobEffect effect, String sealId) {
        CompoundTag data = getEffectData(player, effect);
        if (data == null) return;

        if (!sealId.equals(data.m_128461_("seal"))) return;

        data.m_128379_("active", true);

        int amplifier = data.m_128451_("amplifier");
        int duration = data.m_128451_("duration");

        // A running instance is left as is, even if its level differs from the stored amplifier.
        if (player.m_21124_(effect) == null) {
            applyEffectInternal(player, effect, amplifier, duration);
        }
    }

    /** Восстанавливает активный эффект, если он пропал или заканчивается */
    public static void maintain(ServerPlayer player, MobEffect effect) {
        CompoundTag data = getEffectData(player, effect);
        if (data == null) return;
        if (!data.m_128471_("active")) return; // pause = не восстанавливать

        String seal = data.m_128461_("seal");
        if (seal.isEmpty()) return;

        int storedAmplifier = data.m_128451_("amplifier");
        // Negative stored amplifiers are raised to 0 before reapplying.
        if (storedAmplifier < 0) storedAmplifier = 0;

        int storedDuration = data.m_128451_("duration");
        // A stored duration of 0 is treated as infinite (-1).
        if (storedDuration == 0) storedDuration = INFINITE_DURATION;

        MobEffectInstance current = player.m_21124_(effect);

        if (current == null) {
            applyEffectInternal(player, effect, storedAmplifier, storedDuration);
            return;
        }

        // Only timed seals are topped up: with a stored duration of 200 and a current.m_19557_()
        // reading of 39, the effect is reapplied for 200 ticks, while at 40 or more nothing
        // happens. Infinite seals are only reapplied when missing.
        if (storedDuration > 0) {
            if (current.m_19557_() < 40) {
                applyEffectInternal(player, effect, storedAmplifier, storedDuration);
            }
        }
    }

    public static boolean hasSeal(ServerPlayer player, MobEffect effect, String sealId) {
        CompoundTag data = getEffectData(player, effect);
        // Matches the seal id whether or not the seal is paused; hasActiveSeal adds the active
        // check.
        return data != null && sealId.equals(data.m_128461_("seal"));
    }

    public static boolean hasActiveSeal(ServerPlayer player, MobEffect effect, String sealId) {
        CompoundTag data = getEffectData(player, effect);
        return data != null &&
                sealId.equals(data.m_128461_("seal")) &&
                data.m_128471_("active");
    }

    public static boolean isManaged(ServerPlayer player, MobEffect effect) {
        CompoundTag data = getEffectData(player, effect);
        // True for any non-empty seal id, paused or not.
        return data != null && !data.m_128461_("seal").isEmpty();
    }

    public static int getSealDuration(ServerPlayer player, MobEffect effect) {
        CompoundTag data = getEffectData(player, effect);
        // Returns 0 when there is no entry, and -1 for an infinite seal.
        if (data == null) return 0;
        return data.m_128451_("duration");
    }

    public static List<MobEffect> getManagedEffects(ServerPlayer player) {
        List<MobEffect> list = new ArrayList<>();
        CompoundTag managed = getManagedData(player);

        // Entries are keyed by effectKey strings, so each one is resolved through the effect
        // registry from its effect_id instead. Entries with no seal, or with an unparseable or
        // unregistered id, are skipped.
        for (String key : managed.m_128431_()) {
            CompoundTag data = managed.m_128469_(key);
            if (!data.m_128441_("seal")) continue;
            if (data.m_128461_("seal").isEmpty()) continue;

            if (!data.m_128441_("effect_id")) continue;

            String idStr = data.m_128461_("effect_id");
            ResourceLocation id = ResourceLocation.m_135820_(idStr);
            if (id == null) continue;

            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(id);
            if (effect != null) list.add(effect);
        }

        return list;
    }

    // ============================================================
    // OLD COMPAT METHODS → просто переводим на новую систему
    // ============================================================

    public static void applyOwnedEffect(ServerPlayer player, MobEffect effect, int amplifier) {
        applyOwnedEffect(player, effect, amplifier, "legacy");
    }

    public static void applyOwnedEffect(ServerPlayer player, MobEffect effect, int amplifier, String sealId) {
        grantSeal(player, effect, amplifier, sealId);
    }

    /**
     * Clears the entry whichever seal owns it, and removes the live effect even when there was no
     * entry.
     */
    public static void removeOwnedEffect(ServerPlayer player, MobEffect effect) {
        UUID id = player.m_20148_();
        Set<MobEffect> set = APPLIED.get(id);
        if (set != null) {
            set.remove(effect);
            if (set.isEmpty()) APPLIED.remove(id);
        }

        CompoundTag data = getEffectData(player, effect);
        if (data != null) {
            data.m_128379_("active", false);
            clearEffectData(player, effect);
        }

        player.m_21195_(effect);
    }

    /**
     * Takes durationTicks before amplifier, the reverse of grantSeal's parameter order.
     */
    public static void applyOwnedEffectWithDuration(ServerPlayer player, MobEffect effect, int durationTicks, int amplifier) {
        applyOwnedEffectWithDuration(player, effect, durationTicks, amplifier, "legacy");
    }

    public static void applyOwnedEffectWithDuration(ServerPlayer player, MobEffect effect, int durationTicks, int amplifier, String sealId) {
        grantSeal(player, effect, amplifier, durationTicks, sealId);
    }

    // ============================================================
    // ВНУТРЕННИЕ МЕТОДЫ
    // ============================================================

    private static void applyEffectInternal(ServerPlayer player, MobEffect effect, int amplifier, int durationTicks) {
        // Builds the instance with ambient false, particles hidden and the icon shown; a duration
        // of -1 is passed through unchanged.
        player.m_7292_(new MobEffectInstance(
                effect,
                durationTicks,
                amplifier,
                false,
                false,
                true
        ));
    }

    // ============================================================
    // NBT STORAGE
    // ============================================================

    private static CompoundTag getManagedData(ServerPlayer player) {
        CompoundTag persistent = player.getPersistentData();
        // Creates the root tag on first use, so read-only queries such as hasSeal also leave an
        // empty one behind until clearEffectData or clearPlayerData removes it.
        if (!persistent.m_128425_(MANAGED_EFFECTS_KEY, 10)) {
            persistent.m_128365_(MANAGED_EFFECTS_KEY, new CompoundTag());
        }
        return persistent.m_128469_(MANAGED_EFFECTS_KEY);
    }

    private static String effectKey(MobEffect effect) {
        return effect.m_19481_();
    }

    private static CompoundTag getOrCreateEffectData(ServerPlayer player, MobEffect effect) {
        CompoundTag managed = getManagedData(player);
        String key = effectKey(effect);

        // When the type-10 check fails, a fresh tag is put under the key, replacing whatever value
        // was stored there.
        if (!managed.m_128425_(key, 10)) {
            managed.m_128365_(key, new CompoundTag());
        }

        CompoundTag data = managed.m_128469_(key);

        // Сохраняем ResourceLocation — критично для getManagedEffects()
        if (!data.m_128441_("effect_id")) {
            // effect_id is written only once. If the effect has no registry key, none is stored
            // and getManagedEffects will not list the entry.
            ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
            if (id != null) {
                data.m_128359_("effect_id", id.toString());
            }
        }

        return data;
    }


    private static CompoundTag getEffectData(ServerPlayer player, MobEffect effect) {
        CompoundTag managed = getManagedData(player);
        String key = effectKey(effect);
        return managed.m_128425_(key, 10) ? managed.m_128469_(key) : null;
    }

    private static void clearEffectData(ServerPlayer player, MobEffect effect) {
        CompoundTag managed = getManagedData(player);
        String key = effectKey(effect);
        // Once the last entry is removed, the root tag is deleted from persistent data; the next
        // access recreates it empty.
        if (managed.m_128441_(key)) managed.m_128473_(key);

        if (managed.m_128456_()) {
            player.getPersistentData().m_128473_(MANAGED_EFFECTS_KEY);
        }
    }
    /** Полная очистка всех seal-эффектов игрока
     @param player Игрок, у которого нужно очистить данные
     */
    public static void clearPlayerData(ServerPlayer player) {
        // Drops the in-memory set and every stored entry at once, without removing any live
        // effects from the player.
        UUID id = player.m_20148_();
        APPLIED.remove(id);
        player.getPersistentData().m_128473_(MANAGED_EFFECTS_KEY);
    }
}

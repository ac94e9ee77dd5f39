/*
 * Drives set effects on each player tick. tick looks up or creates a PlayerCache of the last seen
 * piece counts and reapplies only the sets whose count changed. It then refreshes pet mastery from
 * the Wolfheart count and calls the ShadowHunter sprint handler on every tick. forceApply applies
 * everything unconditionally and then resets the cache, while clear drops a player's cache entry;
 * the cache map is the only state shared across calls.
 */
package com.talvevio.rpgseteffects.system;

import com.talvevio.rpgseteffects.registry.ModEffects;
import com.talvevio.rpgseteffects.sets.AltharionSet;
import com.talvevio.rpgseteffects.sets.BloodFurySet;
import com.talvevio.rpgseteffects.sets.HellbrandSet;
import com.talvevio.rpgseteffects.sets.IgnisphereSet;
import com.talvevio.rpgseteffects.sets.MoonpiercerSet;
import com.talvevio.rpgseteffects.sets.SanctumSet;
import com.talvevio.rpgseteffects.sets.ShadowHunterSet;
import com.talvevio.rpgseteffects.sets.TestBonusSet;
import com.talvevio.rpgseteffects.sets.WolfheartSet;
import com.talvevio.rpgseteffects.sets.relics.BuildersFlight;
import com.talvevio.rpgseteffects.sets.relics.SpecterLens;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntConsumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;

public class SetEffectTicker {

    @FunctionalInterface
    public interface SetApplier {
        void apply(ServerPlayer player);
    }

    private static final List<SetApplier> SETS = List.of(
            AltharionSet::apply,
            BloodFurySet::apply,
            ShadowHunterSet::apply,
            SanctumSet::apply,
            HellbrandSet::apply,
            WolfheartSet::apply,
            MoonpiercerSet::apply,
            IgnisphereSet::apply,
            TestBonusSet::apply,
            BuildersFlight::apply,
            SpecterLens::apply
    );

    /**
     * Keyed by player UUID; computeIfAbsent on the ConcurrentHashMap creates at most one
     * PlayerCache per player.
     */
    private static final Map<UUID, PlayerCache> CACHE = new ConcurrentHashMap<>();

    // Last seen equipped piece count per set; -1 means unknown.
    private static class PlayerCache {
        /**
         * Starting at -1 makes the first tick apply any set whose count is 0 or more, since -1
         * differs from that count.
         */
        int altharion = -1;
        int bloodfury = -1;
        int shadowhunter = -1;
        int sanctum = -1;
        int hellbrand = -1;
        int wolfheart = -1;
        int moonpiercer = -1;
        int ignisphere = -1;
        int testbonus = -1;
        int buildersflight = -1;
        int specterlens = -1;
        void invalidateAll() {
            // Puts every field back to -1, so the next applyIfChanged treats each set as it would
            // on a fresh entry.
            altharion = bloodfury = shadowhunter = sanctum = hellbrand =
                    wolfheart = moonpiercer = ignisphere = testbonus = buildersflight =specterlens= -1;
        }
    }

    public static void tick(ServerPlayer player) {
        UUID id = player.m_20148_();
        // After clear removes the entry, the next tick builds a new cache and so reapplies the
        // sets.
        PlayerCache cache = CACHE.computeIfAbsent(id, k -> new PlayerCache());

        applyIfChanged(player, cache);

        // Unlike the sets above, this is checked on each tick rather than only on a count change.
        // Two or more Wolfheart pieces add PET_MASTERY with Integer.MAX_VALUE duration, amplifier
        // 0 and ambient and visible both false, and fewer pieces remove it.
        if (WolfheartSet.getEquippedCount(player) >= 2) {
            player.m_7292_(new MobEffectInstance(ModEffects.PET_MASTERY.get(), Integer.MAX_VALUE, 0, false, false));
        } else {
            player.m_21195_(ModEffects.PET_MASTERY.get());
        }

        // Called on each tick without a count check, so it can react to sprint changes that alter
        // no piece count.
        ShadowHunterSet.handleSprintInvisibility(player);
    }

    public static void forceApply(ServerPlayer player) {
        AltharionSet.apply(player);
        BloodFurySet.apply(player);
        ShadowHunterSet.apply(player);
        SanctumSet.apply(player);
        HellbrandSet.apply(player);
        WolfheartSet.apply(player);
        MoonpiercerSet.apply(player);
        IgnisphereSet.apply(player);
        TestBonusSet.apply(player);
        BuildersFlight.apply(player);
        SpecterLens.apply(player);

        // Each set was just applied above; resetting to -1 makes applyIfChanged apply any set with
        // a count of 0 or more a second time and record the current counts, so the following tick
        // sees no change.
        PlayerCache cache = CACHE.computeIfAbsent(player.m_20148_(), k -> new PlayerCache());
        cache.invalidateAll();
        applyIfChanged(player, cache);
    }

    // Reapplies a set only when its equipped piece count has changed since the last check.
    private static void applyIfChanged(ServerPlayer player, PlayerCache cache) {
        // Each call passes the cached count as a plain int, so the lambda is the only way the new
        // count reaches the field.
        checkAndApply(cache, player, "Altharion", cache.altharion, AltharionSet::getEquippedCount, AltharionSet::apply, c -> cache.altharion = c);
        checkAndApply(cache, player, "BloodFury", cache.bloodfury, BloodFurySet::getEquippedCount, BloodFurySet::apply, c -> cache.bloodfury = c);
        checkAndApply(cache, player, "ShadowHunter", cache.shadowhunter, ShadowHunterSet::getEquippedCount, ShadowHunterSet::apply, c -> cache.shadowhunter = c);
        checkAndApply(cache, player, "Sanctum", cache.sanctum, SanctumSet::getEquippedCount, SanctumSet::apply, c -> cache.sanctum = c);
        checkAndApply(cache, player, "Hellbrand", cache.hellbrand, HellbrandSet::getEquippedCount, HellbrandSet::apply, c -> cache.hellbrand = c);
        checkAndApply(cache, player, "Wolfheart", cache.wolfheart, WolfheartSet::getEquippedCount, WolfheartSet::apply, c -> cache.wolfheart = c);
        checkAndApply(cache, player, "Moonpiercer", cache.moonpiercer, MoonpiercerSet::getEquippedCount, MoonpiercerSet::apply, c -> cache.moonpiercer = c);
        checkAndApply(cache, player, "Ignisphere", cache.ignisphere, IgnisphereSet::getEquippedCount, IgnisphereSet::apply, c -> cache.ignisphere = c);
        checkAndApply(cache, player, "TestBonus", cache.testbonus, TestBonusSet::getEquippedCount, TestBonusSet::apply, c -> cache.testbonus = c);
        checkAndApply(cache, player, "BuildersFlight", cache.buildersflight, BuildersFlight::getEquippedCount, BuildersFlight::apply, c -> cache.buildersflight = c);
        checkAndApply(cache, player, "SpecterLens", cache.specterlens, SpecterLens::getEquippedCount, SpecterLens::apply, c -> cache.specterlens = c);
    }
    public static void clear(ServerPlayer player) {
        CACHE.remove(player.m_20148_());
    }

    private static void checkAndApply(PlayerCache cache,
                                      ServerPlayer player,
                                      String setName,
                                      int last,
                                      Function<ServerPlayer, Integer> countFun,
                                      Consumer<ServerPlayer> applyFun,
                                      IntConsumer updateFun) {
        // For example, with last at 2 and a third piece worn, now is 3: the field becomes 3 and
        // the set is applied, and the next tick reads 3 again and skips it.
        int now = countFun.apply(player);
        if (now != last) {
            // The count is stored before applying, so if applyFun throws, the new count is already
            // recorded and that set is not retried until its count changes again.
            updateFun.accept(now);
            applyFun.accept(player);
        }
    }
}

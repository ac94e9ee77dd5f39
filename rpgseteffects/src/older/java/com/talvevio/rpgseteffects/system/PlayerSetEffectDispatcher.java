/*
 * Runs all eleven set and relic appliers on one player, in list order, without checking whether
 * anything changed. Each applier receives the same ServerPlayer, and no state is shared between
 * them here.
 */
package com.talvevio.rpgseteffects.system;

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
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

public class PlayerSetEffectDispatcher {

    /**
     * List.of makes this list fixed; adding a set means adding its apply reference here, and its
     * position decides when it runs relative to the others.
     */
    private static final List<Consumer<ServerPlayer>> SET_APPLIERS = List.of(
            AltharionSet::apply,
            BloodFurySet::apply,
            ShadowHunterSet::apply,
            SanctumSet::apply,
            HellbrandSet::apply,
            MoonpiercerSet::apply,
            WolfheartSet::apply,
            IgnisphereSet::apply,
            TestBonusSet::apply,
            BuildersFlight::apply,
            SpecterLens::apply
    );

    public static void applyAll(ServerPlayer player) {
        // An exception from one applier stops the appliers after it in the list.
        SET_APPLIERS.forEach(set -> set.accept(player));
    }

}

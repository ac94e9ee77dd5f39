/*
 * Builds the builders flight relic, which grants the coreeffects builders_flight effect as its
 * single passive. Both create and the tooltip resolve the effect through the Forge registry and
 * handle a null lookup by leaving it out.
 */
package com.talvevio.rpgseteffects.sets.relics.overworldrelic;

import com.talvevio.rpgseteffects.system.relicssystem.IRelicItem;
import com.talvevio.rpgseteffects.system.relicssystem.RelicSetItem;
import com.talvevio.rpgseteffects.util.SetTooltipBuilder;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.ForgeRegistries;

public class BuildersFlight {

    // Builders Flight effect from coreeffects mod
    private static final ResourceLocation BUILDERS_FLIGHT_ID =
            new ResourceLocation("coreeffects", "builders_flight");
    private static final int BUILDERS_FLIGHT_LEVEL = 1;

    private static MobEffect getBuildersFlightEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(BUILDERS_FLIGHT_ID);
    }

    /**
     * create reads the registry at call time, so it belongs after effect registration. A null
     * lookup yields a relic with an empty effect list rather than an exception. The value 0 is
     * mirrored in getTooltipLines.
     */
    public static RelicSetItem create(Rarity rarity) {
        MobEffect effect = getBuildersFlightEffect();
        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "builders_flight",
                effect != null ? List.of(new IRelicItem.PassiveEffect(effect, -1, 0, false, false)) : List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                BuildersFlight::getTooltipLines,
                rarity
        );
    }

    /**
     * If the effect cannot be found, the tooltip is empty; otherwise it shows the effect at the 0
     * used above.
     */
    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        MobEffect effect = getBuildersFlightEffect();
        if (effect == null) return List.of();
        return SetTooltipBuilder.buildRelicEffectTooltip(effect, 0);
    }
}

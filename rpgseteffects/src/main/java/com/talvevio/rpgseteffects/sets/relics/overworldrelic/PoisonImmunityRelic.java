/*
 * Builds the poison immunity relic around the coreeffects poison_resistance effect. create
 * attaches the effect as the relic's only passive, and getTooltipLines describes it through
 * SetTooltipBuilder. Both skip the effect when the registry has no entry.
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

public class PoisonImmunityRelic {

    // Poison Resistance effect from coreeffects mod
    private static final ResourceLocation POISON_RESISTANCE_ID =
            new ResourceLocation("coreeffects", "poison_resistance");
    private static final int POISON_RESISTANCE_LEVEL = 1;

    private static MobEffect getPoisonResistanceEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(POISON_RESISTANCE_ID);
    }

    /**
     * Because the lookup is done here, a relic created before coreeffects registers its effect
     * carries an empty effect list for good. The trailing lists are left empty, and 0 is passed to
     * keep in step with the tooltip call.
     */
    public static RelicSetItem create(Rarity rarity) {
        MobEffect effect = getPoisonResistanceEffect();
        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "poison_immunity",
                effect != null ? List.of(new IRelicItem.PassiveEffect(effect, -1, 0, false, false)) : List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                PoisonImmunityRelic::getTooltipLines,
                rarity
        );
    }

    /**
     * Looks the effect up again for the tooltip; a null result returns an empty list so nothing is
     * shown.
     */
    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        MobEffect effect = getPoisonResistanceEffect();
        if (effect == null) return List.of();
        return SetTooltipBuilder.buildRelicEffectTooltip(effect, 0);
    }
}

/*
 * Builds the wither immunity relic, whose only passive is the coreeffects wither resistance effect
 * looked up by id. It has a matching tooltip from SetTooltipBuilder, and every other passive list
 * is empty.
 */
package com.talvevio.rpgseteffects.sets.relics.netherrelic;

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

public class WitherImmunityRelic {

    // Wither Resistance effect from coreeffects mod
    private static final ResourceLocation WITHER_RESISTANCE_ID =
            new ResourceLocation("coreeffects", "wither_resistance");
    private static final int WITHER_RESISTANCE_LEVEL = 1;

    private static MobEffect getWitherResistanceEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(WITHER_RESISTANCE_ID);
    }

    /**
     * The lookup happens once, here, and its result is kept in the item. If coreeffects has not
     * registered the effect by then, the relic gets no passive effect, even if the effect appears
     * later. The 0 passed to PassiveEffect is the same 0 the tooltip uses.
     */
    public static RelicSetItem create(Rarity rarity) {
        MobEffect effect = getWitherResistanceEffect();
        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "wither_immunity",
                effect != null ? List.of(new IRelicItem.PassiveEffect(effect, -1, 0, false, false)) : List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                WitherImmunityRelic::getTooltipLines,
                rarity
        );
    }

    /**
     * Resolves the effect again for each tooltip request. An unregistered effect gives an empty
     * tooltip instead of a failure.
     */
    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        MobEffect effect = getWitherResistanceEffect();
        if (effect == null) return List.of();
        return SetTooltipBuilder.buildRelicEffectTooltip(effect, 0);
    }
}

/*
 * Builds the decay relic, whose one passive is the coreeffects withering effect found by registry
 * id. Its tooltip is built from the same lookup and the same value 2, so the item and its text
 * describe one effect.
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

public class DecayRelic {

    private static final ResourceLocation WITHERING_ID = new ResourceLocation("coreeffects", "withering");
    private static final int WITHERING_LEVEL = 3;

    /**
     * Looks the effect up on every call. Nothing is cached here, so the result follows whatever
     * the registry holds at that moment.
     */
    private static MobEffect getWitheringEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(WITHERING_ID);
    }

    /**
     * The effect is resolved when create runs and stored in the item, so this must run after
     * coreeffects has registered withering. If the lookup returns null, the relic is built with an
     * empty passive-effect list. The 2 here matches the value getTooltipLines passes, so change
     * both together.
     */
    public static RelicSetItem create(Rarity rarity) {
        MobEffect effect = getWitheringEffect();
        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "decay",
                effect != null ? List.of(new IRelicItem.PassiveEffect(effect, -1, 2, false, false)) : List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                DecayRelic::getTooltipLines,
                rarity
        );
    }

    /**
     * With no registered effect this returns an empty list; otherwise SetTooltipBuilder builds the
     * lines.
     */
    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        MobEffect effect = getWitheringEffect();
        if (effect == null) return List.of();
        return SetTooltipBuilder.buildRelicEffectTooltip(effect, 2);
    }
}

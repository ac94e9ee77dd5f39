/*
 * Builds the "ember" relic item around the attributecore:incendiary mob effect and supplies its
 * tooltip. create looks the effect up once and, if it is found, puts it in the first list given to
 * RelicSetItem. getTooltipLines is passed in as a method reference and repeats the lookup on every
 * call, so the item's effect list is fixed when create runs. If create runs before that registry
 * entry exists, the relic carries no passive effect at all.
 */
package com.talvevio.rpgseteffects.sets.relics;

import com.talvevio.rpgseteffects.system.relicssystem.IRelicItem;
import com.talvevio.rpgseteffects.system.relicssystem.RelicSetItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.ForgeRegistries;

public class EmberRelic {

    /**
     * Both callers check this for null, which is what they get when the registry holds nothing
     * under this id.
     */
    private static MobEffect getIncendiaryEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("attributecore", "incendiary"));
    }

    public static RelicSetItem create(Rarity rarity) {
        MobEffect effect = getIncendiaryEffect();
        // Only the first of the six lists can hold anything here; the other five are always empty.
        return new RelicSetItem(
                new Item.Properties().m_41487_(1),
                "ember",
                effect != null ? List.of(
                        new IRelicItem.PassiveEffect(effect, -1, 0, false, false)
                ) : List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                EmberRelic::getTooltipLines,
                rarity);
    }

    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        List<Component> tooltip = new ArrayList<>();

        MobEffect effect = getIncendiaryEffect();
        // With no effect there is no key to translate, so the tooltip is left empty rather than
        // showing a missing entry.
        if (effect == null) return tooltip;

        // The description key is the effect's m_19481_ string with ".description" appended;
        // Language is asked whether a translation for it exists.
        String descKey = effect.m_19481_() + ".description";
        boolean hasDescription = Language.m_128107_().m_6722_(descKey);

        MutableComponent effectLine = Component.m_237115_(effect.m_19481_())
                .m_130940_(ChatFormatting.LIGHT_PURPLE);

        // Without a translated description the effect name is the only line. With one, the
        // Screen.m_96638_ check chooses between the full three-line form and a one-line form that
        // keeps the description hidden.
        if (hasDescription) {
            if (Screen.m_96638_()) {
                tooltip.add(effectLine);
                tooltip.add(Component.m_237119_());
                tooltip.add(Component.m_237115_(descKey)
                        .m_130940_(ChatFormatting.GRAY));
            } else {
                // The result of m_6881_ is extended and reassigned, so the yellow " [", italic
                // "Shift" and "]" follow the light purple name on a single line.
                effectLine = effectLine.m_6881_()
                        .m_7220_(Component.m_237113_(" [")
                                .m_130940_(ChatFormatting.YELLOW))
                        .m_7220_(Component.m_237113_("Shift")
                                .m_130944_(ChatFormatting.YELLOW, ChatFormatting.ITALIC))
                        .m_7220_(Component.m_237113_("]")
                                .m_130940_(ChatFormatting.YELLOW));

                tooltip.add(effectLine);
            }
        } else {
            tooltip.add(effectLine);
        }

        return tooltip;
    }
}

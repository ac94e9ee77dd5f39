/*
 * A concrete relic item whose behaviour is fixed at construction. The primary constructor copies
 * each definition list into an unmodifiable list, and the IRelicItem getters return those copies,
 * so RelicEffectEngine reads the same entries at equip and at unequip. The convenience
 * constructors each fill one or two lists and pass empty lists for the rest. Before the super call
 * the properties get m_41487_(1) and the given rarity. In m_7373_, an optional tooltipBuilder
 * appends lines built for the player read from the Minecraft instance.
 */
package com.talvevio.rpgseteffects.system.relicssystem;

import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class RelicSetItem extends Item implements IRelicItem {
    /**
     * Prefix for the seal ids the engine builds; two items given the same relicId produce matching
     * seal ids.
     */
    private final String relicId;
    private final List<IRelicItem.PassiveEffect> passiveEffects;
    private final List<IRelicItem.PassiveAttribute> passiveAttributes;
    private final List<IRelicItem.OnHitEffect> onHitEffects;
    private final List<IRelicItem.OnHitSelfEffect> onHitSelfEffects;
    private final List<IRelicItem.OnHitAction> onHitActions;
    private final List<IRelicItem.ConditionalEffect> conditionalEffects;

    /**
     * May be null, in which case m_7373_ adds nothing beyond the base lines; it receives the stack
     * and the player read from the Minecraft instance.
     */
    private final BiFunction<ItemStack, Player, List<Component>> tooltipBuilder;

    // ── Primary constructor ───────────────────────────────────────────────────
    public RelicSetItem(Properties properties,
                        String relicId,
                        List<IRelicItem.PassiveEffect> passiveEffects,
                        List<IRelicItem.PassiveAttribute> passiveAttributes,
                        List<IRelicItem.OnHitEffect> onHitEffects,
                        List<IRelicItem.OnHitSelfEffect> onHitSelfEffects,
                        List<IRelicItem.OnHitAction> onHitActions,
                        List<IRelicItem.ConditionalEffect> conditionalEffects,
                        BiFunction<ItemStack, Player, List<Component>> tooltipBuilder,
                        Rarity rarity) {
        // The properties are adjusted before super because Item's constructor is where they are
        // consumed; m_41487_ gets 1 and m_41497_ gets the given rarity.
        super(properties.m_41487_(1).m_41497_(rarity));
        this.relicId = relicId;
        // List.copyOf throws NullPointerException on a null list or a null element, so every list
        // argument must be non-null, even when empty.
        this.passiveEffects = List.copyOf(passiveEffects);
        this.passiveAttributes = List.copyOf(passiveAttributes);
        this.onHitEffects = List.copyOf(onHitEffects);
        this.onHitSelfEffects = List.copyOf(onHitSelfEffects);
        this.onHitActions = List.copyOf(onHitActions);
        this.conditionalEffects = List.copyOf(conditionalEffects);
        // Stored without a null check; m_7373_ tests it for null before use.
        this.tooltipBuilder = tooltipBuilder;
    }

    // ── Convenience overloads ─────────────────────────────────────────────────

    /** Passive effect only */
    public RelicSetItem(Properties properties, String relicId,
                         IRelicItem.PassiveEffect passiveEffect,
                         BiFunction<ItemStack, Player, List<Component>> tooltipBuilder, Rarity rarity) {
        // List.of rejects a null definition with NullPointerException, and the same holds for the
        // other single-entry overloads.
        this(properties, relicId,
             List.of(passiveEffect),
             List.of(), List.of(), List.of(), List.of(), List.of(),
             tooltipBuilder, rarity);
    }

    /** Passive attribute only */
    public RelicSetItem(Properties properties, String relicId,
                         IRelicItem.PassiveAttribute passiveAttribute,
                         BiFunction<ItemStack, Player, List<Component>> tooltipBuilder, Rarity rarity) {
        // Fills only the attribute list, so getWatchedTriggers reports just PASSIVE for an item
        // built here.
        this(properties, relicId,
             List.of(), List.of(passiveAttribute),
             List.of(), List.of(), List.of(), List.of(),
             tooltipBuilder, rarity);
    }

    /** Passive effect + attribute */
    public RelicSetItem(Properties properties, String relicId,
                         IRelicItem.PassiveEffect passiveEffect,
                         IRelicItem.PassiveAttribute passiveAttribute,
                         BiFunction<ItemStack, Player, List<Component>> tooltipBuilder, Rarity rarity) {
        this(properties, relicId,
             List.of(passiveEffect), List.of(passiveAttribute),
             List.of(), List.of(), List.of(), List.of(),
             tooltipBuilder, rarity);
    }

    /** On-hit only */
    public RelicSetItem(Properties properties, String relicId,
                         IRelicItem.OnHitEffect onHitEffect,
                         BiFunction<ItemStack, Player, List<Component>> tooltipBuilder, Rarity rarity) {
        // Fills only the target-side list, so getWatchedTriggers reports just ON_HIT for an item
        // built here.
        this(properties, relicId,
             List.of(), List.of(), List.of(onHitEffect), List.of(), List.of(), List.of(),
             tooltipBuilder, rarity);
    }

    /** Quick single-effect shorthand for simple passive relics */
    public RelicSetItem(Properties properties, String relicId,
                         MobEffect effect, int durationTicks, int amplifier,
                         BiFunction<ItemStack, Player, List<Component>> tooltipBuilder, Rarity rarity) {
        // visible and showIcon are both false here; a durationTicks of zero or less makes the
        // effect a seal on equip rather than a timed effect.
        this(properties, relicId,
             new IRelicItem.PassiveEffect(effect, durationTicks, amplifier, false, false),
             tooltipBuilder, rarity);
    }

    // ── IRelicItem overrides ──────────────────────────────────────────────────

    @Override
    public String getRelicId() { return relicId; }

    /**
     * Each getter returns the unmodifiable copy, so callers cannot alter a relic's definition
     * after construction.
     */
    @Override
    public List<IRelicItem.PassiveEffect> getPassiveEffects() { return passiveEffects; }

    @Override
    public List<IRelicItem.PassiveAttribute> getPassiveAttributes() { return passiveAttributes; }

    @Override
    public List<IRelicItem.OnHitEffect> getOnHitEffects() { return onHitEffects; }

    @Override
    public List<IRelicItem.OnHitSelfEffect> getOnHitSelfEffects() { return onHitSelfEffects; }

    @Override
    public List<IRelicItem.OnHitAction> getOnHitActions() { return onHitActions; }

    @Override
    public List<IRelicItem.ConditionalEffect> getConditionalEffects() { return conditionalEffects; }

    // ── Tooltip ───────────────────────────────────────────────────────────────
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // The builder runs only when level is non-null and its f_46443_ flag is set, since the
        // player is read from the Minecraft instance.
        if (tooltipBuilder != null && level != null && level.f_46443_) {
            Player player = Minecraft.m_91087_().f_91074_;
            // If that player field is null, no extra lines are added.
            if (player != null) {
                // Builder lines are appended after the lines added by super.
                tooltip.addAll(tooltipBuilder.apply(stack, player));
            }
        }
    }
}

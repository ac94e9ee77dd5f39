/*
 * Defines an item that is also an artifact set definition, holding a set id, piece effects,
 * attribute modifiers, conditional effects, timed trigger effects and an optional tooltip builder.
 * It passes itself to ArtifactEffectEngine as the set to apply. When the player's piece count
 * changes, onSetCountChanged clears everything the set grants and then reapplies what the new
 * count unlocks. The shorter constructors fill the omitted lists with empty ones and all call the
 * full constructor.
 */
package com.talvevio.rpgseteffects.system.artifactsystem;

import com.talvevio.rpgseteffects.system.IArtifactItem;

import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Базовый предмет-артефакт сета с эффектами и атрибутами по количеству предметов.
 */
public class ArtifactSetBase extends Item implements IArtifactItem, IArtifactSet {

    private final String setId;
    private final List<IArtifactSet.PieceEffect> pieceEffects;
    private final List<IArtifactSet.PieceAttribute> pieceAttributes;
    private final List<IArtifactSet.ConditionalPieceEffect> conditionalEffects;
    private final List<IArtifactSet.TimedTriggerEffect> timedTriggerEffects;
    /**
     * May be null, in which case the tooltip shows only the base Item lines.
     */
    private final BiFunction<ItemStack, Player, List<Component>> tooltipBuilder;

    /**
     * Lives on the Item object, so it is one value shared by every stack of this item and by all
     * players, not one per player.
     */
    private int lastKnownCount = 0;

    // ═══════════════════════════════════════════════════════════════
    // КОНСТРУКТОРЫ
    // ═══════════════════════════════════════════════════════════════

    // Базовый — со всеми типами бафов
    public ArtifactSetBase(Properties properties,
                           String setId,
                           List<IArtifactSet.PieceEffect> pieceEffects,
                           List<IArtifactSet.PieceAttribute> pieceAttributes,
                           List<IArtifactSet.ConditionalPieceEffect> conditionalEffects,
                           List<IArtifactSet.TimedTriggerEffect> timedTriggerEffects,
                           BiFunction<ItemStack, Player, List<Component>> tooltipBuilder,
                           Rarity rarity) {
        // The given Properties are amended with 1 and the given rarity before the Item is built.
        super(properties.m_41487_(1).m_41497_(rarity));
        this.setId = setId;
        // List.copyOf gives unmodifiable copies, so the getters can hand them out directly and
        // later changes to the caller's lists have no effect. A null list or null element throws
        // NullPointerException here.
        this.pieceEffects = List.copyOf(pieceEffects);
        this.pieceAttributes = List.copyOf(pieceAttributes);
        this.conditionalEffects = List.copyOf(conditionalEffects);
        this.timedTriggerEffects = List.copyOf(timedTriggerEffects);
        this.tooltipBuilder = tooltipBuilder;
    }

    // Без triggered эффектов
    public ArtifactSetBase(Properties properties,
                           String setId,
                           List<IArtifactSet.PieceEffect> pieceEffects,
                           List<IArtifactSet.PieceAttribute> pieceAttributes,
                           List<IArtifactSet.ConditionalPieceEffect> conditionalEffects,
                           BiFunction<ItemStack, Player, List<Component>> tooltipBuilder,
                           Rarity rarity) {
        // Passes List.of() for timed triggers, so onTrigger and cleanupTimedTriggerEffects find
        // nothing to apply or remove for this set.
        this(properties, setId, pieceEffects, pieceAttributes, conditionalEffects, List.of(), tooltipBuilder, rarity);
    }

    // Без conditional И triggered
    public ArtifactSetBase(Properties properties,
                           String setId,
                           List<IArtifactSet.PieceEffect> pieceEffects,
                           List<IArtifactSet.PieceAttribute> pieceAttributes,
                           BiFunction<ItemStack, Player, List<Component>> tooltipBuilder,
                           Rarity rarity) {
        this(properties, setId, pieceEffects, pieceAttributes, List.of(), List.of(), tooltipBuilder, rarity);
    }

    // Только triggered (без conditional)
    public ArtifactSetBase(Properties properties,
                           String setId,
                           List<IArtifactSet.PieceEffect> pieceEffects,
                           List<IArtifactSet.PieceAttribute> pieceAttributes,
                           List<IArtifactSet.TimedTriggerEffect> timedTriggerEffects,
                           boolean hasTimedTriggers, // маркер
                           BiFunction<ItemStack, Player, List<Component>> tooltipBuilder,
                           Rarity rarity) {
        // The boolean only gives this constructor a signature distinct from the seven-argument
        // one, since both list parameters erase to List.
        this(properties, setId, pieceEffects, pieceAttributes, List.of(), timedTriggerEffects, tooltipBuilder, rarity);
    }

    // ═══════════════════════════════════════════════════════════════
    // IArtifactSet
    // ═══════════════════════════════════════════════════════════════

    @Override public String getSetId() { return setId; }
    @Override public List<IArtifactSet.PieceEffect> getPieceEffects() { return pieceEffects; }
    @Override public List<IArtifactSet.PieceAttribute> getPieceAttributes() { return pieceAttributes; }
    @Override public List<IArtifactSet.ConditionalPieceEffect> getConditionalEffects() { return conditionalEffects; }
    @Override public List<IArtifactSet.TimedTriggerEffect> getTimedTriggerEffects() { return timedTriggerEffects; }

    // ═══════════════════════════════════════════════════════════════
    // IArtifactItem
    // ═══════════════════════════════════════════════════════════════

    @Override
    public void onSetCountChanged(ServerPlayer player, int oldCount, int newCount) {
        // The count is recorded before the engine runs, whatever the outcome.
        lastKnownCount = newCount;
        // Any change first revokes every seal, modifier and timed trigger effect of this set.
        // Dropping from 3 pieces to 2 removes everything, and the applyForPieceCount call below
        // grants back only entries with requiredPieces of 2 or less. Timed trigger buffs therefore
        // end on every change, even an increase.
        if (oldCount != newCount) {
            ArtifactEffectEngine.clearAll(this, player);
        }
        // A count of 0 stops after the clearing. An unchanged count above 0 reapplies the set
        // without clearing, which grantSeal tolerates because it does not re-add an effect that is
        // already running.
        if (newCount > 0) {
            ArtifactEffectEngine.applyForPieceCount(this, player, newCount);
        }
    }

    @Override public int getLastKnownCount() { return lastKnownCount; }
    @Override public void setLastKnownCount(int c) { lastKnownCount = c; }

    // ═══════════════════════════════════════════════════════════════
    // Tooltip
    // ═══════════════════════════════════════════════════════════════

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Extra lines are added only when a builder is set, a level is given and its f_46443_ flag
        // is true. The player comes from the Minecraft client instance, and nothing is added while
        // that player is null.
        if (tooltipBuilder != null && level != null && level.f_46443_) {
            Player player = Minecraft.m_91087_().f_91074_;
            if (player != null) {
                tooltip.addAll(tooltipBuilder.apply(stack, player));
            }
        }
    }
}

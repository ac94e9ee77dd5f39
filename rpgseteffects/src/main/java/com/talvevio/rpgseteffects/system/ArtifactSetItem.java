/*
 * An item that carries a set's effect callbacks and tooltip builder, plus static helpers that read
 * and write a piece count and a player UUID in a stack's tag. The first constructor takes an
 * applier and a clearer, which onSetCountChanged calls when the count changes. The second
 * constructor, for conditional sets, leaves both null and keeps only the tooltip builder. The
 * tooltip hook appends the builder's lines after the default ones, passing the client's local
 * player when the level is client-side and null otherwise.
 */
package com.talvevio.rpgseteffects.system;

import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ArtifactSetItem extends Item {

    private static final String NBT_COUNT_KEY = "RpgSetCount";
    private static final String NBT_PLAYER_UUID = "RpgSetPlayerId";
    private final BiConsumer<ServerPlayer, Integer> effectApplier;
    private final BiConsumer<ServerPlayer, Integer> effectClearer;
    private final BiFunction<ItemStack, Player, List<Component>> tooltipBuilder;
    /**
     * Set by whichever constructor is used; when true, onSetCountChanged skips both callbacks.
     */
    private final boolean isConditionalSet;

    public ArtifactSetItem(Properties properties, 
                          BiConsumer<ServerPlayer, Integer> effectApplier,
                          BiConsumer<ServerPlayer, Integer> effectClearer,
                          BiFunction<ItemStack, Player, List<Component>> tooltipBuilder) {
        super(properties);
        this.effectApplier = effectApplier;
        this.effectClearer = effectClearer;
        this.tooltipBuilder = tooltipBuilder;
        this.isConditionalSet = false;
    }

    public ArtifactSetItem(Properties properties,
                          BiFunction<ItemStack, Player, List<Component>> tooltipBuilder) {
        super(properties);
        this.effectApplier = null;
        this.effectClearer = null;
        this.tooltipBuilder = tooltipBuilder;
        this.isConditionalSet = true;
    }

    /**
     * For normal sets, the old bonus is cleared with the old count before the new one is applied
     * with the new count. For example, going from 2 to 4 clears with 2 and then applies with 4,
     * and a count of 0 on either side skips that call.
     */
    public void onSetCountChanged(ServerPlayer player, int oldCount, int newCount) {
        if (isConditionalSet) {
            updateCountInPlayerItems(player, newCount);
        } else {
            if (oldCount > 0 && effectClearer != null) {
                effectClearer.accept(player, oldCount);
            }
            if (newCount > 0 && effectApplier != null) {
                effectApplier.accept(player, newCount);
            }
            updateCountInPlayerItems(player, newCount);
        }
    }
    
    private void updateCountInPlayerItems(ServerPlayer player, int count) {
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
        
        // Builders must accept a null player, because getPlayerFromStack returns null whenever the
        // level is null or not client-side.
        if (tooltipBuilder != null) {
            Player player = getPlayerFromStack(stack, level);
            List<Component> setTooltip = tooltipBuilder.apply(stack, player);
            tooltipComponents.addAll(setTooltip);
        }
    }

    @Nullable
    private Player getPlayerFromStack(ItemStack stack, @Nullable Level level) {
        // Client-side only
        if (level != null && level.f_46443_) {
            return Minecraft.m_91087_().f_91074_;
        }
        return null;
    }

    /**
     * The getters below return 0 or null when m_41783_ gives no tag or the key is absent, so a
     * stack that was never written reads as having no count and no owner.
     */
    public static void setCountOnStack(ItemStack stack, int count) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(NBT_COUNT_KEY, count);
    }

    public static int getCountFromStack(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(NBT_COUNT_KEY)) {
            return tag.m_128451_(NBT_COUNT_KEY);
        }
        return 0;
    }

    public static void setPlayerUuidOnStack(ItemStack stack, UUID playerId) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128362_(NBT_PLAYER_UUID, playerId);
    }

    @Nullable
    public static UUID getPlayerUuidFromStack(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128403_(NBT_PLAYER_UUID)) {
            return tag.m_128342_(NBT_PLAYER_UUID);
        }
        return null;
    }
}

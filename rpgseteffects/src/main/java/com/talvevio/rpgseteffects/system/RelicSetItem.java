/*
 * A relic item that forwards the equip and unequip callbacks to the functions given at
 * construction, passing null as their second argument. On the client it also appends its tooltip
 * builder's lines. Either callback may be null, in which case that event is ignored.
 */
package com.talvevio.rpgseteffects.system;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class RelicSetItem extends Item implements IRelicItem {

    /**
     * The Void parameter carries no data, and both calls below pass null for it.
     */
    private final BiConsumer<ServerPlayer, Void> effectApplier;
    private final BiConsumer<ServerPlayer, Void> effectClearer;
    private final BiFunction<ItemStack, Player, List<Component>> tooltipBuilder;

    public RelicSetItem(Properties properties,
                        BiConsumer<ServerPlayer, Void> effectApplier,
                        BiConsumer<ServerPlayer, Void> effectClearer,
                        BiFunction<ItemStack, Player, List<Component>> tooltipBuilder) {
        super(properties);
        this.effectApplier = effectApplier;
        this.effectClearer = effectClearer;
        this.tooltipBuilder = tooltipBuilder;
    }

    @Override
    public void onRelicEquipped(ServerPlayer player) {
        if (effectApplier != null) {
            effectApplier.accept(player, null);
        }
    }

    @Override
    public void onRelicUnequipped(ServerPlayer player) {
        if (effectClearer != null) {
            effectClearer.accept(player, null);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Unlike ArtifactSetItem, the builder is only called when the level is client-side and the
        // local player exists, so it never receives a null player.
        if (tooltipBuilder != null && level != null && level.f_46443_) {
            Player player = Minecraft.m_91087_().f_91074_;
            if (player != null) {
                tooltip.addAll(tooltipBuilder.apply(stack, player));
            }
        }
    }
}

/*
 * An Item whose tooltip lines and equipped count come from two functions supplied at construction,
 * so each set item plugs in its own logic. The client-only tooltip override appends whatever the
 * BiFunction returns for the stack and the local player, and getEquippedCount returns the
 * Function's result for a given player.
 */
package com.talvevio.rpgseteffects.util;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class SetItemBase extends Item {

    private final BiFunction<ItemStack, Player, List<Component>> tooltipProvider;
    private final Function<Player, Integer> equippedCountProvider;

    public SetItemBase(Properties pProperties,
                       BiFunction<ItemStack, Player, List<Component>> tooltipProvider,
                       Function<Player, Integer> equippedCountProvider) {
        super(pProperties);
        this.tooltipProvider = tooltipProvider;
        this.equippedCountProvider = equippedCountProvider;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack pStack,
                        @Nullable Level pLevel,
                        List<Component> pTooltipComponents,
                        TooltipFlag pIsAdvanced) {
        // The lines depend on the local player; when that is null nothing is appended, so a
        // tooltip built without one lacks the set lines.
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            pTooltipComponents.addAll(tooltipProvider.apply(pStack, player));
        }
    }

    public int getEquippedCount(Player player) {
        // Delegates to the supplied function; the Integer is unboxed, so a null result from it
        // throws NullPointerException here.
        return equippedCountProvider.apply(player);
    }
}

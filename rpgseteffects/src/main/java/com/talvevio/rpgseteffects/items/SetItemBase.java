/*
 * Item whose tooltip lines come from a supplied function. On the client it reads the local player
 * from Minecraft.m_91087_().f_91074_ and asks countGetter for a count, using 0 when there is no
 * player. It then appends every component that tooltipProvider returns for the stack and that
 * count.
 */
package com.talvevio.rpgseteffects.items;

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

    private final BiFunction<ItemStack, Integer, List<Component>> tooltipProvider;
    /**
     * Must not return null, because the result is unboxed to an int before it reaches the tooltip
     * provider.
     */
    private final Function<Player, Integer> countGetter;

    public SetItemBase(Properties properties,
                       BiFunction<ItemStack, Integer, List<Component>> tooltipProvider,
                       Function<Player, Integer> countGetter) {
        super(properties);
        this.tooltipProvider = tooltipProvider;
        this.countGetter = countGetter;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        Player player = Minecraft.m_91087_().f_91074_;
        int count = player != null ? countGetter.apply(player) : 0;
        tooltip.addAll(tooltipProvider.apply(stack, count));
    }
}

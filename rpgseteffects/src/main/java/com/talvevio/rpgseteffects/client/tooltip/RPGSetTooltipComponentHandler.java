/*
 * Replaces the first tooltip line of relic and artifact items with a custom header. On the MOD
 * bus, registerFactories maps RPGSetTooltipHeaderData to the ClientRPGSetHeaderComponent
 * constructor, and on the FORGE bus, ForgeHandler builds that data while components are gathered
 * and rebuilds the element list around it. Both halves are needed: without the registration the
 * inserted data would have no factory to turn it into a drawn component.
 */
package com.talvevio.rpgseteffects.client.tooltip;

import com.talvevio.rpgseteffects.registry.ModTags;
import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rpgseteffects", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class RPGSetTooltipComponentHandler {

    private RPGSetTooltipComponentHandler() {}

    @SubscribeEvent
    public static void registerFactories(RegisterClientTooltipComponentFactoriesEvent event) {
        event.register(RPGSetTooltipHeaderData.class, ClientRPGSetHeaderComponent::new);
    }

    @Mod.EventBusSubscriber(modid = "rpgseteffects", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ForgeHandler {

        private ForgeHandler() {}

        @SubscribeEvent
        public static void onGatherTooltipComponents(RenderTooltipEvent.GatherComponents event) {
            // With the header turned off by config or by a detected tooltip mod, the tooltip is
            // left exactly as gathered.
            if (!TooltipCompatDecider.shouldUseCustomHeader()) {
                return;
            }

            ItemStack stack = event.getItemStack();
            if (stack.m_41619_()) {
                return;
            }

            // Both tags are read, and when both match, the relic colors and subtype win.
            boolean isRelic = stack.m_204117_(ModTags.Items.RELICS);
            boolean isArtifact = stack.m_204117_(ModTags.Items.ARTIFACTS);

            if (!isRelic && !isArtifact) {
                return;
            }

            // Primary colors the title, band and even particles, and secondary sets the background
            // and odd particles of the header.
            int primary = isRelic ? 0xFFD7B24A : 0xFF6EDB72;
            int secondary = isRelic ? 0xFF7C5C1A : 0xFF1E5B2B;

            // The title is built from stack.m_41786_() and restyled with the primary value, so it
            // takes the tag's color in the header.
            MutableComponent title = stack.m_41786_()
                    .m_6881_()
                    .m_130938_(style -> style
                            .m_131155_(false)
                            .m_178520_(primary));

            Component subtype = isRelic
                    ? Component.m_237115_("tooltip.rpgseteffects.relic_charm")
                    : Component.m_237115_("tooltip.rpgseteffects.set_artifact");

            List<Either<FormattedText, TooltipComponent>> original =
                    new ArrayList<>(event.getTooltipElements());

            List<Either<FormattedText, TooltipComponent>> rebuilt =
                    new ArrayList<>();

            // The header is inserted as the right side of Either, the side the registered factory
            // turns into ClientRPGSetHeaderComponent.
            rebuilt.add(Either.right(
                    new RPGSetTooltipHeaderData(stack.m_41777_(), title, subtype, primary, secondary, isRelic)
            ));

            // Skip the original first line (the item name); the header replaces it.
            for (int i = 1; i < original.size(); i++) {
                rebuilt.add(original.get(i));
            }

            // The event's list is cleared and refilled, leaving the header at index 0 followed by
            // the remaining lines in their original order.
            var elements = event.getTooltipElements();
            elements.clear();
            elements.addAll(rebuilt);
        }
    }
}

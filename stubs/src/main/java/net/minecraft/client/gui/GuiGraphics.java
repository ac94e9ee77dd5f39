// Stand-in for Minecraft's GuiGraphics (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.datafixers.util.Either;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * One frame's drawing context. Drawing is a no-op; tooltips run as Forge runs them (RenderTooltipEvent.GatherComponents
 * on the element list, the client components built from it, RenderTooltipEvent.Color) and are recorded in
 * {@link #tooltips}, with the players and overlays the frame drew.
 */
public class GuiGraphics {
    public static final int DEFAULT_BACKGROUND = 0xF0100010;
    public static final int DEFAULT_BORDER_START = 0x505000FF;
    public static final int DEFAULT_BORDER_END = 0x5028007F;

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    /** Forge: the stack whose tooltip is being drawn (empty for plain component tooltips). */
    private ItemStack tooltipStack = ItemStack.f_41583_;

    /** Stand-in record: the tooltips drawn this frame. */
    public final List<RenderedTooltip> tooltips = new ArrayList<>();
    /** Stand-in record: the players drawn (not canceled by RenderPlayerEvent.Pre). */
    public final List<Player> renderedPlayers = new ArrayList<>();
    /** Stand-in record: the ids of the GUI overlays drawn. */
    public final List<String> renderedOverlays = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    /** blit */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
    }

    /** drawString(font, text, x, y, color, shadow): answers the x after the text. */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return x + font.m_92724_(text);
    }

    /** drawString(font, component, x, y, color, shadow): answers the x after the text. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return x + font.m_92852_(text);
    }

    /** renderTooltip(font, stack, x, y): the item's tooltip lines. */
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderTooltip(font, Screen.getTooltipFromItem(minecraft, stack), Optional.empty(), stack, mouseX, mouseY);
    }

    /** Forge: renderTooltip(font, lines, image, stack, x, y). */
    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, ItemStack stack,
                              int mouseX, int mouseY) {
        this.tooltipStack = stack;
        renderTooltipInternal(font, lines, image, mouseX, mouseY);
        this.tooltipStack = ItemStack.f_41583_;
    }

    private void renderTooltipInternal(Font font, List<? extends FormattedText> lines, Optional<TooltipComponent> image,
                                       int mouseX, int mouseY) {
        List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>();
        for (FormattedText line : lines) elements.add(Either.left(line));
        // Lines are not wrapped to the screen width here, unlike Forge, which splits lines wider
        // than the screen.
        image.ifPresent(c -> elements.add(Math.min(1, elements.size()), Either.right(c)));
        RenderTooltipEvent.GatherComponents gather =
                new RenderTooltipEvent.GatherComponents(tooltipStack, guiWidth(), guiHeight(), elements, -1);
        if (MinecraftForge.EVENT_BUS.post(gather)) return;

        List<ClientTooltipComponent> components = new ArrayList<>();
        for (Either<FormattedText, TooltipComponent> e : gather.getTooltipElements()) {
            components.add(e.map(text -> ClientTooltipComponent.create(visualOrder(text)), ClientTooltipComponent::create));
        }
        if (components.isEmpty()) return;

        int width = 0;
        int height = components.size() == 1 ? -2 : 0;
        for (ClientTooltipComponent c : components) {
            width = Math.max(width, c.m_142069_(font));
            height += c.m_142103_();
        }
        // Unlike the game, no RenderTooltipEvent.Pre is posted, and the box is not moved to stay
        // on screen.
        int x = mouseX + 12;
        int y = mouseY - 12;
        RenderTooltipEvent.Color color = new RenderTooltipEvent.Color(tooltipStack, this, x, y, font,
                DEFAULT_BACKGROUND, DEFAULT_BORDER_START, DEFAULT_BORDER_END, components);
        MinecraftForge.EVENT_BUS.post(color);
        int lineY = y;
        for (ClientTooltipComponent c : components) {
            c.m_183452_(font, x, lineY, this);
            // Unlike the game, no 2-pixel gap follows the first line, and text lines are never
            // drawn.
            lineY += c.m_142103_();
        }
        tooltips.add(new RenderedTooltip(tooltipStack, new ArrayList<>(gather.getTooltipElements()), components, width, height,
                color.getBackgroundStart(), color.getBackgroundEnd(), color.getBorderStart(), color.getBorderEnd()));
    }

    private static FormattedCharSequence visualOrder(FormattedText text) {
        return text instanceof Component c ? c.m_7532_() : FormattedCharSequence.m_13714_(text.getString(), Style.f_131099_);
    }

    /** Stand-in record of one drawn tooltip: its stack, the gathered elements, the client components and colours. */
    public record RenderedTooltip(ItemStack stack, List<Either<FormattedText, TooltipComponent>> elements,
                                  List<ClientTooltipComponent> components, int width, int height,
                                  int backgroundStart, int backgroundEnd, int borderStart, int borderEnd) {
        /** The text lines (plain strings) in order; image components are skipped. */
        public List<String> lines() {
            List<String> out = new ArrayList<>();
            for (Either<FormattedText, TooltipComponent> e : elements) e.ifLeft(t -> out.add(t.getString()));
            return out;
        }
    }
}

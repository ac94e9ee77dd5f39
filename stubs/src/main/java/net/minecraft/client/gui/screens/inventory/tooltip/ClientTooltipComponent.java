// Stand-in for Minecraft's ClientTooltipComponent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraftforge.client.gui.ClientTooltipComponentManager;

/** One part of a drawn tooltip: a text line or an image component. */
public interface ClientTooltipComponent {

    static ClientTooltipComponent create(FormattedCharSequence text) {
        return new ClientTextTooltip(text);
    }

    /** The client component for a tooltip component, from the factories registered on the client. */
    static ClientTooltipComponent create(TooltipComponent component) {
        // Unlike the game, a bundle tooltip gets no built-in client component; only registered
        // factories are tried.
        ClientTooltipComponent result = ClientTooltipComponentManager.createClientTooltipComponent(component);
        if (result == null) throw new IllegalArgumentException("Unknown TooltipComponent");
        return result;
    }

    /** getHeight */
    int m_142103_();

    /** getWidth */
    int m_142069_(Font font);

    /** renderImage (drawing is a no-op in the stand-in) */
    default void m_183452_(Font font, int x, int y, GuiGraphics graphics) {
    }
}

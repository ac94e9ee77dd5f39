// Stand-in for Minecraft's GuiEventListener (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.client.gui.components.events;

/** Something on a screen that takes mouse clicks and key presses. */
public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean keyPressed(int key) {
        return false;
    }

    default boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }
}

// Stand-in for Minecraft's Screen (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/** A GUI screen: title, size, widgets (children and renderables); opened through Minecraft.setScreen. */
public abstract class Screen implements Renderable, GuiEventListener {
    /** title */
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /**
     * Sets the screen up at a size: ScreenEvent.Init.Pre (cancelable), then (unless canceled) the widgets are
     * cleared and {@link #m_7856_()} runs, then ScreenEvent.Init.Post, whose listeners may add widgets.
     */
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Pre(this, children, this::addEventWidget, this::removeWidget))) {
            children.clear();
            renderables.clear();
            m_7856_();
        }
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children, this::addEventWidget, this::removeWidget));
    }

    /** init: the screen adds its widgets. */
    protected void m_7856_() {
    }

    /** render: draws the renderables (widgets). */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : new ArrayList<>(renderables)) {
            r.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground (no-op drawing) */
    public void m_280273_(GuiGraphics graphics) {
    }

    /** Forge: what ScreenEvent.Init listeners add. */
    private void addEventWidget(GuiEventListener widget) {
        if (widget instanceof Renderable r) renderables.add(r);
        children.add(widget);
    }

    private void removeWidget(GuiEventListener widget) {
        if (widget instanceof Renderable r) renderables.remove(r);
        children.remove(widget);
    }

    /** Stand-in helper: the widget whose message reads the given text, or null. */
    public AbstractWidget findWidget(String message) {
        for (GuiEventListener child : children) {
            if (child instanceof AbstractWidget w && w.getMessage() != null && w.getMessage().getString().equals(message)) {
                return w;
            }
        }
        return null;
    }

    /** Stand-in helper: the button whose message reads the given text, or null. */
    public Button findButton(String message) {
        return findWidget(message) instanceof Button b ? b : null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : new ArrayList<>(children)) {
            if (child.mouseClicked(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    /** A key press: Escape closes the screen. */
    @Override
    public boolean keyPressed(int key) {
        if (key == InputConstants.KEY_ESCAPE) {
            onClose();
            return true;
        }
        return false;
    }

    /** onClose: back to playing. */
    public void onClose() {
        f_96541_.setScreen(null);
    }

    /** removed: the screen is no longer shown. */
    public void removed() {
    }

    /** hasShiftDown: a shift key is held on the stand-in keyboard (InputConstants.setKeyDown). */
    public static boolean m_96638_() {
        return InputConstants.isKeyDown(InputConstants.KEY_LSHIFT) || InputConstants.isKeyDown(InputConstants.KEY_RSHIFT);
    }

    public static boolean hasShiftDown() {
        return m_96638_();
    }

    /** getTooltipFromItem: the item's tooltip lines, advanced when F3+H is on. */
    public static List<Component> getTooltipFromItem(Minecraft minecraft, ItemStack stack) {
        return stack.m_41651_(minecraft.f_91074_,
                minecraft.f_91066_.f_92125_ ? TooltipFlag.Default.f_256730_ : TooltipFlag.Default.f_256752_);
    }
}

// Stand-in for Minecraft's AbstractContainerScreen (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A screen over a menu: the image (imageWidth x imageHeight) is centred at leftPos/topPos; each frame finds the slot
 * under the mouse (hoveredSlot); clicks on slots go to the server through Minecraft.gameMode; closing closes the
 * menu on both sides.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** titleLabelX */
    protected int f_97728_ = 8;
    /** titleLabelY */
    protected int f_97729_ = 6;
    /** inventoryLabelX */
    protected int f_97730_ = 8;
    /** inventoryLabelY */
    protected int f_97731_;
    /** hoveredSlot */
    protected Slot f_97734_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    protected final T menu;
    protected int leftPos;
    protected int topPos;

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        this.f_169604_ = playerInventory.getDisplayName();
        this.f_97731_ = this.f_97727_ - 94;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    /** init: centres the image. */
    @Override
    protected void m_7856_() {
        this.leftPos = (f_96543_ - f_97726_) / 2;
        this.topPos = (f_96544_ - f_97727_) / 2;
    }

    /** render: background, widgets, then finds the hovered slot and draws the labels. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        f_97734_ = findSlot(mouseX, mouseY);
        m_280003_(graphics, mouseX, mouseY);
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** renderLabels */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    /** renderTooltip: the hovered slot's item tooltip when nothing is carried. */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (menu.getCarried().m_41619_() && f_97734_ != null && f_97734_.m_6657_()) {
            ItemStack stack = f_97734_.m_7993_();
            graphics.renderTooltip(f_96547_, getTooltipFromContainerItem(stack), java.util.Optional.empty(), stack, mouseX, mouseY);
        }
    }

    protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
        return getTooltipFromItem(f_96541_, stack);
    }

    /** The slot whose 16x16 square holds the point, or null. */
    public Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : menu.f_38839_) {
            double x = mouseX - leftPos;
            double y = mouseY - topPos;
            if (x >= slot.x - 1 && x < slot.x + 17 && y >= slot.y - 1 && y < slot.y + 17) return slot;
        }
        return null;
    }

    /** Stand-in helper: the screen point at the middle of a slot (for mouse clicks and hovering). */
    public int[] slotPoint(int slotId) {
        Slot slot = menu.f_38839_.get(slotId);
        return new int[] {leftPos + slot.x + 8, topPos + slot.y + 8};
    }

    /** A click: widgets first, then the slot under the mouse (shift held: QUICK_MOVE), outside the image: -999. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        Slot slot = findSlot(mouseX, mouseY);
        boolean outside = mouseX < leftPos || mouseY < topPos || mouseX >= leftPos + f_97726_ || mouseY >= topPos + f_97727_;
        int slotId = slot != null ? slot.index : (outside ? AbstractContainerMenu.SLOT_CLICKED_OUTSIDE : -1);
        if (slotId == -1) return false;
        ClickType type = slot != null && hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP;
        slotClicked(slot, slotId, button, type);
        return true;
    }

    /** slotClicked: sent to the server's copy of the menu, which syncs this one. */
    protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
        f_96541_.gameMode.handleInventoryMouseClick(menu.containerId, slotId, button, type, f_96541_.f_91074_);
    }

    /** Stand-in helper: a click on a slot by index, as the mouse would make it. */
    public void clickSlot(int slotId, int button, ClickType type) {
        slotClicked(slotId >= 0 ? menu.f_38839_.get(slotId) : null, slotId, button, type);
    }

    /** Escape and the inventory key close a container screen. */
    @Override
    public boolean keyPressed(int key) {
        if (key == com.mojang.blaze3d.platform.InputConstants.KEY_E) {
            onClose();
            return true;
        }
        return super.keyPressed(key);
    }

    /** onClose: the menu closes on the server and the client. */
    @Override
    public void onClose() {
        if (f_96541_.f_91074_ != null) f_96541_.gameMode.handleContainerClose(f_96541_.f_91074_);
        super.onClose();
    }

    /** removed: the client's menu is told it closed. */
    @Override
    public void removed() {
        if (f_96541_.f_91074_ != null) menu.m_6877_(f_96541_.f_91074_);
    }
}

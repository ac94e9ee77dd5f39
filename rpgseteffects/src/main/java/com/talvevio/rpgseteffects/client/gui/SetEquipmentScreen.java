package com.talvevio.rpgseteffects.client.gui;

import com.talvevio.rpgseteffects.RPGSetEffects;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentMenu;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Pantalla de equipamiento de sets.
 *
 * <p>Renderiza el panel de equipamiento y muestra tooltips (con un pequeño caché para
 * reducir el coste al reconstruir tooltips bajo el cursor).</p>
 */
public class SetEquipmentScreen extends AbstractContainerScreen<SetEquipmentMenu> {

    /**
     * Must fit the 256x256 image size set in the constructor.
     */
    private static final ResourceLocation BG = RPGSetEffects.id("textures/gui/set_equipment.png");

    // Cache tooltip to reduce repeated computation
    private ItemStack lastTooltipStack = ItemStack.f_41583_;
    private List<Component> cachedTooltip = Collections.emptyList();
    private int tooltipTickCounter = 0;
    /**
     * With the same stack hovered, the tooltip is rebuilt on every fifth call. The counter checks
     * 0, 1, 2, 3 without rebuilding and rebuilds when it reaches 4.
     */
    private static final int TOOLTIP_UPDATE_INTERVAL = 4; // Refresh interval in tooltip render calls

    /**
     * Crea la pantalla vinculada al menú del servidor.
     *
     * @param menu menú de contenedor
     * @param inv inventario del jugador
     * @param title título mostrado
     */
    public SetEquipmentScreen(SetEquipmentMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Both panel dimensions are 256. The label positions below are offsets inside that panel.
        this.f_97726_ = 256;
        this.f_97727_ = 256;
        this.f_97728_ = 85;
        this.f_97729_ = 6;
        this.f_97730_ = 48;
        this.f_97731_ = 163;
    }

    @Override
    /**
     * Inicializa la pantalla.
     */
    protected void m_7856_() {
        super.m_7856_();
    }

    @Override
    /**
     * Dibuja el fondo del panel del GUI.
     *
     * @param gfx gráficos
     * @param partialTicks interpolación de tick
     * @param mouseX coordenada X del ratón
     * @param mouseY coordenada Y del ratón
     */
    protected void m_7286_(GuiGraphics gfx, float partialTicks, int mouseX, int mouseY) {
        // Centers the panel. For example, a 480-wide screen gives x = (480 - 256) / 2 = 112.
        int x = (f_96543_ - f_97726_) / 2;
        int y = (f_96544_ - f_97727_) / 2;
        gfx.m_280218_(BG, x, y, 0, 0, f_97726_, f_97727_);
    }

    @Override
    /**
     * Dibuja la pantalla completa (fondo + widgets + tooltip cacheado).
     *
     * @param gfx gráficos
     * @param mouseX coordenada X del ratón
     * @param mouseY coordenada Y del ratón
     * @param partialTicks interpolación de tick
     */
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {
        // PRIMERO: Fondo oscurecido de la pantalla
        m_280273_(gfx);

        // LUEGO: Renderizar slots y elementos
        super.m_88315_(gfx, mouseX, mouseY, partialTicks);

        // AL FINAL: Tooltips (siempre encima de todo)
        m_280072_(gfx, mouseX, mouseY);
    }

    /**
     * Dibuja el tooltip del slot bajo el cursor reutilizando un objeto cacheado.
     *
     * @param gfx gráficos
     * @param mouseX coordenada X del ratón
     * @param mouseY coordenada Y del ratón
     */
    protected void m_280072_(GuiGraphics gfx, int mouseX, int mouseY) {
        Slot hovered = this.f_97734_;
        if (hovered != null && hovered.m_6657_()) {
            // Use cached tooltip data
            ItemStack current = hovered.m_7993_();
            // When the stack differs, the counter is not incremented because of short-circuiting.
            // A new stack always rebuilds at once.
            boolean needsUpdate = !ItemStack.m_41728_(current, lastTooltipStack) ||
                    tooltipTickCounter++ >= TOOLTIP_UPDATE_INTERVAL;

            if (needsUpdate) {
                // A copy is stored so later changes to the slot's own stack still fail the
                // comparison and force a rebuild.
                lastTooltipStack = current.m_41777_(); // Defensive copy
                tooltipTickCounter = 0;

                // Cache the tooltip
                cachedTooltip = getTooltipFromItem(current);
            }

            // Use cached tooltip for rendering
            if (!cachedTooltip.isEmpty()) {
                // current is the live slot stack, while the lines may be up to four calls old.
                gfx.renderTooltip(this.f_96547_, cachedTooltip, current.m_150921_(), current, mouseX, mouseY);
            }
        } else {
            // Moving off a slot clears the stored stack, so returning to the same item rebuilds
            // right away.
            lastTooltipStack = ItemStack.f_41583_;
        }
    }

    /**
     * Helper method to build item tooltip with advanced tooltips support.
     *
     * @param stack Item stack to generate tooltip for
     * @return List of tooltip components
     */
    private List<Component> getTooltipFromItem(ItemStack stack) {
        // The tooltip flag follows the client's advanced-tooltips option, so a change to that
        // option shows up at the next rebuild.
        return stack.m_41651_(f_96541_.f_91074_,
                f_96541_.f_91066_.f_92125_ ?
                        TooltipFlag.Default.f_256730_ :
                        TooltipFlag.Default.f_256752_);
    }

    @Override
    /**
     * Dibuja el título de la pantalla y la etiqueta del inventario del jugador.
     *
     * @param gfx gráficos
     * @param mouseX coordenada X del ratón
     * @param mouseY coordenada Y del ratón
     */
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        // Drawn at the offsets set in the constructor: title at (85, 6), inventory label at (48,
        // 163). Both are drawn without shadow.
        gfx.m_280614_(this.f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        gfx.m_280614_(this.f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }
}

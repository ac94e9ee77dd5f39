/*
 * Draws active-set icons with their counts after the hotbar overlay renders. Each frame it
 * re-reads the HUD config through SetOverlayConfig and asks SetStatusTracker for a map of set id
 * to count. It then computes the block's total size and anchor from the chosen OverlayPosition and
 * draws each icon with its count, stepping down or right by the spacing. Nothing is drawn without
 * a local player, with icons turned off, or when the map is empty.
 */
package com.talvevio.rpgseteffects.client.gui.overlay;

import com.talvevio.rpgseteffects.config.SetOverlayConfig;
import com.talvevio.rpgseteffects.system.SetStatusTracker;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rpgseteffects", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SetStatusOverlay {

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Post fires once for every overlay, so this id check limits drawing to once per frame,
        // right after the hotbar.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null) return;

        GuiGraphics gui = event.getGuiGraphics();
        // Syncing every frame means config changes show up immediately, because the fields below
        // are read straight afterwards.
        SetOverlayConfig.syncFromConfig();

        if (!SetOverlayConfig.showIcons) return;

        Map<String, Integer> activeSets = SetStatusTracker.getActiveSetCounts(player);
        if (activeSets.isEmpty()) return;

        int iconSize = 32;
        float scale = SetOverlayConfig.iconScale;
        int scaledSize = (int)(iconSize * scale);
        int spacing = SetOverlayConfig.iconSpacing;
        // Example: three sets at scale 0.5 in horizontal layout give scaledSize 16, spacing 20,
        // width 60 and height 16, and on a 480 by 270 screen BOTTOM_RIGHT places the block at x
        // 415, y 249.
        int totalWidth = SetOverlayConfig.verticalLayout ? scaledSize : activeSets.size() * spacing;
        int totalHeight = SetOverlayConfig.verticalLayout ? activeSets.size() * spacing : scaledSize;
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        int x = 0, y = 0;
        switch (SetOverlayConfig.position) {
            case TOP_LEFT -> {
                x = 5;
                y = 5;
            }
            case TOP_RIGHT -> {
                x = screenWidth - totalWidth - 5;
                y = 5;
            }
            case BOTTOM_LEFT -> {
                x = 5;
                y = screenHeight - totalHeight - 5;
            }
            case BOTTOM_RIGHT -> {
                x = screenWidth - totalWidth - 5;
                y = screenHeight - totalHeight - 5;
            }
            case CENTER_LEFT -> {
                x = 5;
                y = screenHeight / 2 - totalHeight / 2;
            }
            case CENTER_RIGHT -> {
                x = screenWidth - totalWidth - 5;
                y = screenHeight / 2 - totalHeight / 2;
            }
            case TOP_CENTER -> {
                // Centring subtracts half the block width, so a 60-wide row on a 480-wide screen
                // starts at x 210.
                x = screenWidth / 2 - (SetOverlayConfig.verticalLayout ? scaledSize : totalWidth) / 2;
                y = 5;
            }
            case BOTTOM_CENTER -> {
                x = screenWidth / 2 - (SetOverlayConfig.verticalLayout ? scaledSize : totalWidth) / 2;
                y = screenHeight - totalHeight - 5;
            }
        }

        // Icons follow the map's iteration order, each drawn at the current x and y before those
        // move on by spacing.
        for (var entry : activeSets.entrySet()) {
            String setId = entry.getKey();
            int count = entry.getValue();
            // Each set id maps to its own file under textures/gui/sets, so every id the tracker
            // returns needs a matching png.
            ResourceLocation icon = new ResourceLocation("rpgseteffects", "textures/gui/sets/" + setId + ".png");

            // Dibujo del icono del set
            RenderSystem.setShader(GameRenderer::m_172817_);
            RenderSystem.setShaderTexture(0, icon);
            RenderSystem.enableBlend();
            gui.m_280168_().m_85836_();
            // The icon is drawn at 32 by 32 after the pose is moved to (x, y) and scaled by scale,
            // so on screen it covers scaledSize pixels.
            gui.m_280168_().m_252880_(x, y, 0);
            gui.m_280168_().m_85841_(scale, scale, 1f);
            gui.m_280163_(icon, 0, 0, 0.0f, 0.0f, iconSize, iconSize, iconSize, iconSize);
            gui.m_280168_().m_85849_();
            RenderSystem.disableBlend();

            // === Contador con escala propia (mínimo 0.75) ===
            String text = String.valueOf(count);
            // Scale 0.5 gives 0.425, which is raised to 0.75, while scale 2.0 gives 1.7.
            float fontScale = Math.max(0.75f, scale * 0.85f); // escala personalizada
            int textWidth = mc.f_91062_.m_92895_(text);

            gui.m_280168_().m_85836_();
            // Offsetting the text by -textWidth and -8 in this scaled pose right-aligns the number
            // just inside the icon's bottom-right corner.
            gui.m_280168_().m_252880_(x + scaledSize - 1, y + scaledSize - 1, 0); // más cerca del borde
            gui.m_280168_().m_85841_(fontScale, fontScale, 1f);
            gui.m_280056_(mc.f_91062_, text, -textWidth, -8, 0xFFFFFF, true);
            gui.m_280168_().m_85849_();

            // Siguiente posición
            if (SetOverlayConfig.verticalLayout) {
                y += spacing;
            } else {
                x += spacing;
            }
        }
    }
}

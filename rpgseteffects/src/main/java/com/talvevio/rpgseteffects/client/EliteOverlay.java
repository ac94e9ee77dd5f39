package com.talvevio.rpgseteffects.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Overlay de "concepto" para mostrar efectos cerca de enemigos élite.
 *
 * Nota:
 * Este overlay solo actualiza el marcador de brillo y el estado local para que
 * el cliente decida si mostrar/ocultar overlays.
 */
public class EliteOverlay implements IGuiOverlay {

    /**
     * Squared once here so the per-mob check can compare distanceSqr without a square root.
     */
    private static final double DETECTION_RANGE = 32.0;
    private static final double DETECTION_RANGE_SQR = DETECTION_RANGE * DETECTION_RANGE;

    /**
     * Renderiza y actualiza estado de 'glow' para enemigos élite cercanos.
     *
     * <p>No dibuja nada directamente; marca {@link Monster#m_146915_(boolean)} y
     * sincroniza estado local usando {@link ClientPacketHandlers#updateGlowing(int, boolean)}.
     *
     * @param gui       overlay de Forge (no usado directamente)
     * @param guiG      gráficos del HUD (no usado directamente)
     * @param partialTicks tick parcial (no usado directamente)
     * @param width     ancho de pantalla (no usado directamente)
     * @param height    alto de pantalla (no usado directamente)
     */
    @Override
    public void render(ForgeGui gui, GuiGraphics guiG, float partialTicks, int width, int height) {
        Minecraft mc = Minecraft.m_91087_();
        // Runs every HUD frame, including when no world is loaded. Both player and level must be
        // present.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // Obtener entidades cercanas con un AABB
        AABB searchArea = mc.f_91074_.m_20191_().m_82400_(DETECTION_RANGE);
        // The inflated box is a cube. Its corners lie beyond 32 blocks, so the distance check
        // below still matters.
        List<Entity> nearbyEntities = mc.f_91074_.m_9236_().m_45933_(mc.f_91074_, searchArea);

        for (Entity entity : nearbyEntities) {
            if (entity instanceof Monster mob) {
                int level = ClientPacketHandlers.getEliteLevel(mob.m_19879_());
                // Non-elite mobs are skipped, so their glow flag is never changed here.
                if (level <= 0) continue;

                // Encender manualmente el "glow" si está dentro del rango
                double dist = mc.f_91074_.m_20280_(mob);
                // A mob at offset (30, 0, 30) is inside the box, but its squared distance is 1800
                // > 1024, so it does not glow.
                boolean shouldGlow = dist <= DETECTION_RANGE_SQR;
                mob.m_146915_(shouldGlow);
                ClientPacketHandlers.updateGlowing(mob.m_19879_(), shouldGlow);
            }
        }
    }
}

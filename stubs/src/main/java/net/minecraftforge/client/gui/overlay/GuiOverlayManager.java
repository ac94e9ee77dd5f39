// Stand-in for Forge's GuiOverlayManager (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The HUD overlays in drawing order (filled by RegisterGuiOverlaysEvent). */
public final class GuiOverlayManager {
    private static final List<NamedGuiOverlay> OVERLAYS = new ArrayList<>();

    public static List<NamedGuiOverlay> getOverlays() {
        return Collections.unmodifiableList(OVERLAYS);
    }

    public static int indexOf(String id) {
        for (int i = 0; i < OVERLAYS.size(); i++) {
            if (OVERLAYS.get(i).id().equals(id)) return i;
        }
        return -1;
    }

    public static void add(int index, String id, IGuiOverlay overlay) {
        int old = indexOf(id);
        if (old >= 0) {
            OVERLAYS.remove(old);
            if (old < index) index--;
        }
        OVERLAYS.add(Math.max(0, Math.min(index, OVERLAYS.size())), new NamedGuiOverlay(id, overlay));
    }
}

// Stand-in for Minecraft's Options (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

/** Client options: advanced tooltips (F3+H) and the key bindings shown in the controls screen. */
public class Options {
    /** advancedItemTooltips */
    public boolean f_92125_;
    /** The key bindings registered through RegisterKeyMappingsEvent (Forge adds them here). */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}

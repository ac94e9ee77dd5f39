// Stand-in for Forge's ModList (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The loaded mods, filled by standin.ModLoader ("minecraft" and "forge" are always there). */
public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Set<String> extraIds = new LinkedHashSet<>();

    private ModList() {
        extraIds.add("minecraft");
        extraIds.add("forge");
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId) || extraIds.contains(modId);
    }

    /** Stand-in (used by standin.ModLoader). */
    public void add(ModContainer container) {
        mods.put(container.getModId(), container);
    }

    /**
     * Stand-in for tests: pretend a mod id without code is (or is no longer) installed, e.g. a tooltip mod.
     * Real mods loaded by the loader are not affected.
     */
    public void setFakeLoaded(String modId, boolean loaded) {
        if (loaded) {
            extraIds.add(modId);
        } else {
            extraIds.remove(modId);
        }
    }
}

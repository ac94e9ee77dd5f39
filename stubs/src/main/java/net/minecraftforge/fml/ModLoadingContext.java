// Stand-in for Forge's ModLoadingContext (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** Knows which mod is being constructed; its configs are registered (and thereby loaded) here. */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private ModContainer active;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public ModContainer getActiveContainer() {
        if (active == null) {
            throw new IllegalStateException("No mod is being loaded right now");
        }
        return active;
    }

    /** The current mod's id ("minecraft" outside mod loading). */
    public String getActiveNamespace() {
        return active == null ? "minecraft" : active.getModId();
    }

    /** Stand-in: the current mod, or null outside mod loading. */
    public ModContainer getActiveContainerOrNull() {
        return active;
    }

    /** Stand-in (used by standin.ModLoader): the mod being constructed, or null. */
    public void setActiveContainer(ModContainer container) {
        this.active = container;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        add(new ModConfig(type, spec, getActiveContainer().getModId()));
    }

    private static void add(ModConfig config) {
        config.getSpec().acceptConfig(config);
    }
}

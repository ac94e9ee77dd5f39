// Stand-in for Forge's ModLoadingContext (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** Knows which mod is being constructed; its configs are registered (and thereby loaded) here. */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private static final List<ModConfig> CONFIGS = new ArrayList<>();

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

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        add(new ModConfig(type, spec, getActiveContainer().getModId(), fileName));
    }

    private static void add(ModConfig config) {
        CONFIGS.add(config);
        config.getSpec().acceptConfig(config);
    }

    /** Stand-in: every registered config. */
    public static List<ModConfig> configs() {
        return Collections.unmodifiableList(CONFIGS);
    }
}

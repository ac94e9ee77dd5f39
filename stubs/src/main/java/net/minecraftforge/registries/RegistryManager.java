// Stand-in for Forge's RegistryManager (stubs/): holds every registry, in the order RegisterEvent fires for them.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    private final Map<ResourceLocation, ForgeRegistry<?>> registries = new LinkedHashMap<>();

    private RegistryManager() {
        // Attributes and effects first: items look them up while they are built.
        create(ForgeRegistries.Keys.ATTRIBUTES, null);
        create(ForgeRegistries.Keys.MOB_EFFECTS, null);
        create(ForgeRegistries.Keys.ENTITY_TYPES, new ResourceLocation("minecraft", "pig"));
        create(ForgeRegistries.Keys.ITEMS, new ResourceLocation("minecraft", "air"));
        create(ForgeRegistries.Keys.ENCHANTMENTS, null);
        create(ForgeRegistries.Keys.MENU_TYPES, null);
        create(Registries.f_279569_, null);
    }

    /** The registry for a key, created (not defaulted) when nobody made it yet. */
    public <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        return create(key, null);
    }

    @SuppressWarnings("unchecked")
    public <V> ForgeRegistry<V> getRegistry(ResourceLocation name) {
        return (ForgeRegistry<V>) registries.get(name);
    }

    /** Stand-in: make a registry (with an optional default id) or answer the existing one. */
    @SuppressWarnings("unchecked")
    public <V> ForgeRegistry<V> create(ResourceKey<? extends Registry<V>> key, ResourceLocation defaultKey) {
        return (ForgeRegistry<V>) registries.computeIfAbsent(key.m_135782_(),
                k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) key, defaultKey));
    }

    /** Stand-in: all registries in RegisterEvent order. */
    public List<ForgeRegistry<?>> registries() {
        return new ArrayList<>(registries.values());
    }
}

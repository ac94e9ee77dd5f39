// Stand-in for Minecraft's Registry (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

/** Vanilla view of a registry; the stand-in's only implementation is ForgeRegistry (same storage as ForgeRegistries). */
public interface Registry<T> extends Iterable<T> {
    /** get: the entry, or null (or the default entry of a defaulted registry). */
    T m_7745_(ResourceLocation id);

    /** getKey */
    ResourceLocation m_7981_(T value);

    /** containsKey */
    boolean m_7804_(ResourceLocation id);

    /** keySet */
    Set<ResourceLocation> m_6566_();

    /** getOptional */
    default Optional<T> m_6612_(ResourceLocation id) {
        return m_7804_(id) ? Optional.ofNullable(m_7745_(id)) : Optional.empty();
    }

    /** key */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** register(registry, id, value) */
    @SuppressWarnings("unchecked")
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        ((ForgeRegistry<V>) registry).register(id, value);
        return value;
    }

    /** register(registry, "ns:path", value) */
    static <V, T extends V> T m_122961_(Registry<V> registry, String id, T value) {
        return m_122965_(registry, new ResourceLocation(id), value);
    }
}

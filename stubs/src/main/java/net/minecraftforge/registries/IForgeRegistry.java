// Stand-in for Forge's IForgeRegistry (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry of ids to entries (see ForgeRegistry). */
public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    ResourceLocation getRegistryName();

    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    boolean containsValue(V value);

    /** The entry, or null (a defaulted registry such as ITEMS answers its default entry instead). */
    V getValue(ResourceLocation key);

    /** The entry's id, or null (a defaulted registry answers its default id instead). */
    ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();

    Collection<V> getValues();
}

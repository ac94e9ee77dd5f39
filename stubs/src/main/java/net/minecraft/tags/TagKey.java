// Stand-in for Minecraft's TagKey (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A tag id within a registry; item tags' contents come from data/<ns>/tags/items (see standin.DataPacks). */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {

    /** create */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /**
     * Minecraft prints only the registry's location here.
     */
    @Override
    public String toString() { return "TagKey[" + registry + " / " + location + "]"; }
}

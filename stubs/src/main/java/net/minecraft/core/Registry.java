// Stand-in for Minecraft's Registry (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

/** Vanilla view of a registry; the stand-in's only implementation is ForgeRegistry (same storage as ForgeRegistries). */
public interface Registry<T> extends Iterable<T> {
    /** get: the entry, or null (or the default entry of a defaulted registry). */
    T m_7745_(ResourceLocation id);
}

// Stand-in for Minecraft's LootContextParam (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

/** A named, typed loot parameter (origin, this entity, tool, ...). */
public class LootContextParam<T> {
    private final ResourceLocation name;

    public LootContextParam(ResourceLocation name) {
        this.name = name;
    }

    /** getName */
    public ResourceLocation m_81284_() { return name; }

    @Override
    public String toString() { return "<parameter " + name + ">"; }
}

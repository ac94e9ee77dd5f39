// Stand-in for Minecraft's LootContext (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

import java.util.HashSet;
import java.util.Set;

/** One roll in progress: its parameters, random source and the tables it is inside (to stop reference loops). */
public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private final LootDataManager resolver;
    private final Set<ResourceLocation> visiting = new HashSet<>();

    public LootContext(LootParams params, RandomSource random, LootDataManager resolver) {
        this.params = params;
        this.random = random;
        this.resolver = resolver;
    }

    /** getRandom */
    public RandomSource m_230907_() { return random; }

    /** getLuck */
    public float m_78945_() { return params == null ? 0F : params.m_287223_(); }

    /** The tables this context can reference. */
    public LootDataManager resolver() { return resolver; }

    /** pushVisitedElement: false when the table is already being rolled (a reference loop) */
    public boolean enterTable(ResourceLocation id) { return visiting.add(id); }

    public void leaveTable(ResourceLocation id) { visiting.remove(id); }
}

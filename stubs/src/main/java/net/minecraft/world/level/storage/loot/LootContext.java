// Stand-in for Minecraft's LootContext (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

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

    /** getLevel */
    public ServerLevel m_78952_() { return params == null ? null : params.m_287258_(); }

    /** hasParam */
    public boolean m_78936_(LootContextParam<?> p) { return params != null && params.m_287284_(p); }

    /** getParamOrNull */
    public <T> T m_165124_(LootContextParam<T> p) { return params == null ? null : params.m_287159_(p); }

    /** getLuck */
    public float m_78945_() { return params == null ? 0F : params.m_287223_(); }

    /** The tables this context can reference. */
    public LootDataManager resolver() { return resolver; }

    /** pushVisitedElement: false when the table is already being rolled (a reference loop) */
    public boolean enterTable(ResourceLocation id) { return visiting.add(id); }

    public void leaveTable(ResourceLocation id) { visiting.remove(id); }
}

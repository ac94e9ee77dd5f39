// Stand-in for Minecraft's LootContextParamSets (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** The parameter sets as Minecraft defines them (only those the code and the data files use). */
public class LootContextParamSets {
    private static final Map<ResourceLocation, LootContextParamSet> REGISTRY = new HashMap<>();

    /** EMPTY: no parameters allowed */
    public static final LootContextParamSet f_81410_ = register("empty", b -> {});
    /** CHEST: origin required, this entity optional */
    public static final LootContextParamSet f_81411_ = register("chest",
            b -> b.m_81406_(LootContextParams.f_81460_).m_81408_(LootContextParams.f_81455_));
    /** COMMAND: origin required, this entity optional */
    public static final LootContextParamSet f_81412_ = register("command",
            b -> b.m_81406_(LootContextParams.f_81460_).m_81408_(LootContextParams.f_81455_));

    private static LootContextParamSet register(String name, Consumer<LootContextParamSet.Builder> setup) {
        LootContextParamSet.Builder b = new LootContextParamSet.Builder();
        setup.accept(b);
        LootContextParamSet set = b.m_81405_();
        REGISTRY.put(new ResourceLocation("minecraft", name), set);
        return set;
    }

    /** get(id): the set a loot table file names as its "type", or null */
    public static LootContextParamSet m_81429_(ResourceLocation id) { return REGISTRY.get(id); }
}

// Stand-in for Minecraft's LootParams (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The level, parameters and luck a loot roll runs with; built against a parameter set that it must fit. */
public class LootParams {
    private final ServerLevel level;
    private final float luck;

    private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
        this.level = level;
        this.luck = luck;
    }

    /** getLevel */
    public ServerLevel m_287258_() { return level; }

    /** getLuck */
    public float m_287223_() { return luck; }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new LinkedHashMap<>();
        private float luck;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        /** withParameter */
        public <T> Builder m_287286_(LootContextParam<T> p, T value) {
            params.put(p, value);
            return this;
        }

        /** create: fails like Minecraft when a parameter is outside the set or a required one is missing */
        public LootParams m_287235_(LootContextParamSet set) {
            Set<LootContextParam<?>> notAllowed = new LinkedHashSet<>(params.keySet());
            notAllowed.removeAll(set.m_81398_());
            if (!notAllowed.isEmpty()) {
                throw new IllegalArgumentException("Parameters not allowed in this parameter set: " + notAllowed);
            }
            Set<LootContextParam<?>> missing = new LinkedHashSet<>(set.m_81394_());
            missing.removeAll(params.keySet());
            if (!missing.isEmpty()) {
                throw new IllegalArgumentException("Missing required parameters: " + missing);
            }
            return new LootParams(level, Map.copyOf(params), luck);
        }
    }
}

// Stand-in for Minecraft's LootContextParamSet (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

/** Which loot parameters a use of loot requires and which it allows. */
public class LootContextParamSet {
    private final Set<LootContextParam<?>> required;
    private final Set<LootContextParam<?>> all;

    LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        this.required = Set.copyOf(required);
        Set<LootContextParam<?>> a = new LinkedHashSet<>(required);
        a.addAll(optional);
        this.all = Set.copyOf(a);
    }

    /** getRequired */
    public Set<LootContextParam<?>> m_81394_() { return required; }

    /** getAllowed */
    public Set<LootContextParam<?>> m_81398_() { return all; }

    @Override
    public String toString() {
        return all.stream().map(p -> (required.contains(p) ? "!" : "") + p.m_81284_())
                .sorted().collect(Collectors.joining(", ", "[", "]"));
    }

    public static class Builder {
        private final Set<LootContextParam<?>> required = new LinkedHashSet<>();
        private final Set<LootContextParam<?>> optional = new LinkedHashSet<>();

        /** required */
        public Builder m_81406_(LootContextParam<?> p) {
            // Minecraft throws here if the parameter is already optional; this stub instead moves
            // it from optional to required.
            optional.remove(p);
            required.add(p);
            return this;
        }

        /** optional */
        public Builder m_81408_(LootContextParam<?> p) {
            // Minecraft throws if the parameter is already required; this stub silently skips it.
            if (!required.contains(p)) optional.add(p);
            return this;
        }

        /** build */
        public LootContextParamSet m_81405_() { return new LootContextParamSet(required, optional); }
    }
}

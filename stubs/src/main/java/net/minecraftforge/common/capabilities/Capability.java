// Stand-in for Forge's Capability (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

/** One capability per type name (see CapabilityManager.get); registered through RegisterCapabilitiesEvent. */
public final class Capability<T> {
    private final String name;

    Capability(String name) {
        this.name = name;
    }

    /** {@code inst} when {@code toCheck} is this capability, else an empty optional. */
    public <R> LazyOptional<R> orEmpty(Capability<R> toCheck, LazyOptional<T> inst) {
        return this == toCheck ? inst.cast() : LazyOptional.empty();
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}

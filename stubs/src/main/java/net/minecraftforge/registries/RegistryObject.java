// Stand-in for Forge's RegistryObject (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A handle to an entry that exists once the registry's RegisterEvent has run. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;
    private T value;

    private RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name,
            ResourceKey<? extends Registry<T>> registryKey, String modid) {
        return new RegistryObject<>(name, registryKey);
    }

    @SuppressWarnings("unchecked")
    private T lookup() {
        // Unlike Forge, where the deferred register fills the value in, this stub resolves it on
        // the first read after registration and keeps it; a read before that leaves it null, and
        // the next read tries again.
        if (value == null) {
            ForgeRegistry<Object> reg = RegistryManager.ACTIVE.getRegistry(registryKey.m_135782_());
            if (reg != null && reg.containsKey(name)) {
                value = (T) reg.getValue(name);
            }
        }
        return value;
    }

    /** The entry; throws NullPointerException before it is registered, as Forge does. */
    @Override
    public T get() {
        return Objects.requireNonNull(lookup(), () -> "Registry Object not present: " + name);
    }

    public boolean isPresent() {
        return lookup() != null;
    }

    public ResourceLocation getId() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegistryObject<?> r && name.equals(r.name) && registryKey == r.registryKey;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}

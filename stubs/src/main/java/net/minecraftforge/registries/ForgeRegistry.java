// Stand-in for Forge's ForgeRegistry (stubs/): the one registry storage behind ForgeRegistries and BuiltInRegistries.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import standin.Bootstrap;

/** Ids to entries in registration order. Reads first make sure the vanilla holder classes have registered. */
public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {
    private final ResourceKey<Registry<V>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    ForgeRegistry(ResourceKey<Registry<V>> key, ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return key.m_135782_();
    }

    /**
     * Forge's registry rejects registrations once it is frozen after loading; this stub has no
     * lock and accepts a new id at any time.
     */
    @Override
    public void register(ResourceLocation id, V value) {
        if (value == null) {
            throw new IllegalArgumentException("Can't register a null value under " + id + " in " + getRegistryName());
        }
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + getRegistryName());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("The object " + value + " is already registered as " + byValue.get(value)
                    + " in " + getRegistryName() + " (tried " + id + ")");
        }
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        // Unlike Forge's registry, every read here first calls Bootstrap.ensure, so the first
        // lookup can itself register all the vanilla entries.
        Bootstrap.ensure();
        return byId.containsKey(id);
    }

    @Override
    public boolean containsValue(V value) {
        Bootstrap.ensure();
        return byValue.containsKey(value);
    }

    @Override
    public V getValue(ResourceLocation id) {
        Bootstrap.ensure();
        V v = byId.get(id);
        return v == null && defaultKey != null ? byId.get(defaultKey) : v;
    }

    @Override
    public ResourceLocation getKey(V value) {
        Bootstrap.ensure();
        ResourceLocation id = byValue.get(value);
        return id == null ? defaultKey : id;
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        Bootstrap.ensure();
        return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet()));
    }

    @Override
    public Collection<V> getValues() {
        Bootstrap.ensure();
        return Collections.unmodifiableList(new ArrayList<>(byId.values()));
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    // ---- vanilla Registry view ----

    @Override
    public V m_7745_(ResourceLocation id) {
        return getValue(id);
    }

    @Override
    public String toString() {
        return "Registry[" + getRegistryName() + "]";
    }
}

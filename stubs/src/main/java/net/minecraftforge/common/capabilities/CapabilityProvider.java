// Stand-in for Forge's CapabilityProvider (stubs/): base of Entity; holds the capabilities attached to it.
package net.minecraftforge.common.capabilities;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * {@link #gatherCapabilities()} fires {@code AttachCapabilitiesEvent<B>} (B = the base class given to the
 * constructor, e.g. Entity) on the FORGE bus and keeps what listeners attached. {@link #getCapability} asks them in
 * order; after {@link #invalidateCaps()} it answers empty until {@link #reviveCaps()}.
 */
public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private Map<ResourceLocation, ICapabilityProvider> caps = new LinkedHashMap<>();
    private List<Runnable> listeners = List.of();
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) {
        this.baseClass = baseClass;
    }

    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        caps = new LinkedHashMap<>(event.getCapabilities());
        listeners = List.copyOf(event.getListeners());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!valid) {
            return LazyOptional.empty();
        }
        for (ICapabilityProvider p : caps.values()) {
            LazyOptional<T> r = p.getCapability(cap, side);
            if (r.isPresent()) {
                return r;
            }
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        valid = false;
        for (Runnable r : listeners) {
            r.run();
        }
    }

    public void reviveCaps() {
        valid = true;
    }

    /** The attached providers that save to NBT, keyed by their attach id (Forge's "ForgeCaps" tag). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected final CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : caps.entrySet()) {
            if (e.getValue() instanceof INBTSerializable s) {
                tag.m_128365_(e.getKey().toString(), (Tag) s.serializeNBT());
            }
        }
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected final void deserializeCaps(CompoundTag tag) {
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : caps.entrySet()) {
            String key = e.getKey().toString();
            if (e.getValue() instanceof INBTSerializable s && tag.m_128441_(key)) {
                s.deserializeNBT(tag.m_128423_(key));
            }
        }
    }
}

// Stand-in for Minecraft's DimensionDataStorage (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * A level's SavedData by id. Saved data are written to NBT by {@link #m_78151_()} (as the server does when it saves)
 * and read back through the load function when the id is asked for and not cached.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> files = new HashMap<>();

    /** computeIfAbsent(load, create, id) */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String id) {
        SavedData data = cache.get(id);
        if (data == null) {
            CompoundTag file = files.get(id);
            data = file != null ? load.apply(file.m_128469_("data")) : create.get();
            cache.put(id, data);
        }
        return (T) data;
    }

    /** save(): writes every dirty data to its "file". */
    public void m_78151_() {
        cache.forEach((id, data) -> {
            if (data.m_77764_()) {
                CompoundTag file = new CompoundTag();
                file.m_128365_("data", data.m_7176_(new CompoundTag()));
                files.put(id, file);
                data.m_77760_(false);
            }
        });
    }
}

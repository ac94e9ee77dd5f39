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
 * and read back through the load function the next time the id is asked for after {@link #forget(String)}.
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

    /** get(load, id): the data, or null when there is none. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String id) {
        SavedData data = cache.get(id);
        if (data == null && files.containsKey(id)) {
            data = load.apply(files.get(id).m_128469_("data"));
            cache.put(id, data);
        }
        return (T) data;
    }

    /** set(id, data) */
    public void m_164855_(String id, SavedData data) { cache.put(id, data); }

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

    /** Stand-in: the saved NBT of an id (null if never saved). */
    public CompoundTag savedTag(String id) { return files.get(id); }

    /** Stand-in: drops the live object so the next lookup loads it from its saved NBT. */
    public void forget(String id) { cache.remove(id); }
}

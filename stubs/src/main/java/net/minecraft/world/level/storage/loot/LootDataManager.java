// Stand-in for Minecraft's LootDataManager (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The loaded loot tables by id (filled by standin.DataPacks.load()). */
public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new LinkedHashMap<>();

    /** getLootTable: LootTable.EMPTY for unknown ids, as in Minecraft */
    public LootTable m_278676_(ResourceLocation id) { return tables.getOrDefault(id, LootTable.f_79105_); }

    /** Stand-in: sets the table for an id. */
    public void put(ResourceLocation id, LootTable table) { tables.put(id, table); }

    /** Stand-in: all table ids. */
    public Set<ResourceLocation> ids() { return tables.keySet(); }

    /** Stand-in: forgets all tables. */
    public void clear() { tables.clear(); }
}

// Stand-in for Minecraft's data-pack loading (stubs/): item tags and loot tables read from the class path.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootTableReference;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The data packs of the stand-in: every data/<ns>/tags/items/**.json and data/<ns>/loot_tables/**.json on the class
 * path. load() (called by standin.Game.start() once mods are registered) reads them and adds an empty stand-in table
 * for each vanilla chest table in VANILLA_CHEST_TABLES; fireLootTableLoadEvents() (Game.start(), once the server exists)
 * fires LootTableLoadEvent on the Forge bus for every table, as Forge does when tables load, then freezes the tables.
 * Problems are collected in errors() instead of stopping the load.
 */
public final class DataPacks {
    /** Vanilla chest tables stood in for (empty): the ones the mod's loot handlers name, plus a few others. */
    public static final List<ResourceLocation> VANILLA_CHEST_TABLES = List.of(
            chest("end_city_treasure"), chest("bastion_treasure"), chest("bastion_hoglin_stable"),
            chest("bastion_bridge"), chest("bastion_other"), chest("nether_bridge"), chest("buried_treasure"),
            chest("simple_dungeon"), chest("abandoned_mineshaft"), chest("desert_pyramid"),
            chest("shipwreck_treasure"), chest("woodland_mansion"), chest("stronghold_corridor"));

    private static final LootDataManager LOOT = new LootDataManager();
    private static final Map<ResourceLocation, Set<ResourceLocation>> ITEM_TAGS = new LinkedHashMap<>();
    private static final List<String> ERRORS = new ArrayList<>();
    private static final Set<ResourceLocation> OPTIONAL = new HashSet<>();
    private static boolean tagsLoaded;

    private static ResourceLocation chest(String path) {
        return new ResourceLocation("minecraft", "chests/" + path);
    }

    /** Loads tags and loot tables (no events yet). Safe to call again (reloads). */
    public static void load() {
        Bootstrap.ensure(); // vanilla items register in their holder classes
        ERRORS.clear();
        loadTags();
        validateTags();
        loadLootTables();
    }

    /** The loot tables (MinecraftServer.getLootData() answers this). */
    public static LootDataManager lootData() { return LOOT; }

    /** The stand-in table of a vanilla id after load() (LootTable.EMPTY if unknown). */
    public static LootTable vanillaTable(ResourceLocation id) { return LOOT.m_278676_(id); }

    /** Problems met while loading (unknown items, bad JSON, ...). */
    public static List<String> errors() { return Collections.unmodifiableList(ERRORS); }

    /** The item ids in an item tag (empty if the tag is unknown). Tags load on first use if load() was not called. */
    public static Set<ResourceLocation> itemTag(ResourceLocation tag) {
        if (!tagsLoaded) loadTags();
        return Collections.unmodifiableSet(ITEM_TAGS.getOrDefault(tag, Set.of()));
    }

    /** Whether the item is in the item tag. */
    public static boolean itemTagContains(TagKey<Item> key, Item item) {
        if (key == null || item == null || !Registries.f_256913_.equals(key.registry())) return false;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        return id != null && itemTag(key.location()).contains(id);
    }

    // ---------------------------------------------------------------- tags

    private static void loadTags() {
        Map<ResourceLocation, List<String>> raw = new LinkedHashMap<>();
        for (ClassPathResources.Entry e : ClassPathResources.list("data")) {
            ResourceLocation id = idOf(e.path(), "tags/items/");
            if (id == null) continue;
            try {
                JsonObject json = JsonParser.parseString(e.text()).getAsJsonObject();
                List<String> values = raw.computeIfAbsent(id, k -> new ArrayList<>());
                // Class-path order stands in for data-pack order here, so replace drops only the
                // values read from roots listed earlier.
                if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                for (JsonElement v : json.getAsJsonArray("values")) {
                    if (!v.isJsonObject()) {
                        values.add(v.getAsString());
                    } else {
                        JsonObject vo = v.getAsJsonObject();
                        boolean required = !vo.has("required") || vo.get("required").getAsBoolean();
                        values.add((required ? "" : "?") + vo.get("id").getAsString()); // "?" = optional entry
                    }
                }
            } catch (RuntimeException ex) {
                ERRORS.add("Couldn't read tag " + id + " from " + e.root() + ": " + ex);
            }
        }
        ITEM_TAGS.clear();
        OPTIONAL.clear();
        for (ResourceLocation id : raw.keySet()) ITEM_TAGS.put(id, resolveTag(id, raw, new HashSet<>()));
        tagsLoaded = true;
    }

    private static Set<ResourceLocation> resolveTag(ResourceLocation id, Map<ResourceLocation, List<String>> raw, Set<ResourceLocation> seen) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        if (!seen.add(id)) {
            ERRORS.add("Tag reference loop at #" + id);
            return out;
        }
        for (String v : raw.getOrDefault(id, List.of())) {
            boolean optional = v.startsWith("?");
            if (optional) v = v.substring(1);
            if (v.startsWith("#")) {
                ResourceLocation ref = ResourceLocation.m_135820_(v.substring(1));
                if (raw.containsKey(ref)) out.addAll(resolveTag(ref, raw, seen));
                else if (!optional) ERRORS.add("Tag " + id + " names unknown tag " + v);
            } else {
                ResourceLocation item = ResourceLocation.m_135820_(v);
                out.add(item);
                if (optional) OPTIONAL.add(item);
            }
        }
        seen.remove(id);
        return out;
    }

    private static void validateTags() {
        ITEM_TAGS.forEach((tag, ids) -> {
            for (ResourceLocation id : ids) {
                // Vanilla drops a whole tag whose required entries or referenced tags are missing;
                // this stub keeps the tag, leaves the unknown id in it and only records an error.
                if (!ForgeRegistries.ITEMS.containsKey(id) && !OPTIONAL.contains(id)) ERRORS.add("Tag " + tag + " names unknown item " + id);
            }
        });
    }

    // ---------------------------------------------------------------- loot tables

    private static void loadLootTables() {
        Map<ResourceLocation, LootTable> tables = new LinkedHashMap<>();
        for (ResourceLocation id : VANILLA_CHEST_TABLES) {
            tables.put(id, new LootTable(LootContextParamSets.f_81411_, List.of()));
        }
        for (ClassPathResources.Entry e : ClassPathResources.list("data")) {
            ResourceLocation id = idOf(e.path(), "loot_tables/");
            if (id == null) continue;
            try {
                tables.put(id, parseTable(JsonParser.parseString(e.text()).getAsJsonObject()));
            } catch (RuntimeException ex) {
                ERRORS.add("Couldn't parse loot table " + id + " from " + e.root() + ": " + ex.getMessage());
            }
        }
        LOOT.clear();
        tables.forEach(LOOT::put);
    }

    /**
     * Fires LootTableLoadEvent on the Forge bus for every loaded table (mod tables and the vanilla stand-ins); a
     * handler's setTable replaces the table, a canceled event leaves LootTable.EMPTY. Then the tables are frozen.
     */
    public static void fireLootTableLoadEvents() {
        for (ResourceLocation id : new ArrayList<>(LOOT.ids())) {
            LootTable loaded = LOOT.m_278676_(id);
            if (loaded.isFrozen()) continue; // already fired since the last load()
            LootTableLoadEvent event = new LootTableLoadEvent(id, loaded);
            boolean canceled = MinecraftForge.EVENT_BUS.post(event);
            LootTable table = canceled ? LootTable.f_79105_ : event.getTable();
            table.freeze();
            LOOT.put(id, table);
        }
    }

    private static LootTable parseTable(JsonObject json) {
        LootContextParamSet set = LootContextParamSets.f_81410_;
        if (json.has("type")) {
            set = LootContextParamSets.m_81429_(ResourceLocation.m_135820_(json.get("type").getAsString()));
            if (set == null) throw new IllegalArgumentException("Unknown loot table type " + json.get("type"));
        }
        List<LootPool> pools = new ArrayList<>();
        JsonArray arr = json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray();
        for (int i = 0; i < arr.size(); i++) {
            JsonObject p = arr.get(i).getAsJsonObject();
            // Forge names unnamed pools "main", then "pool1", "pool2", ...
            String name = p.has("name") ? p.get("name").getAsString() : (i == 0 ? "main" : "pool" + i);
            NumberProvider rolls = number(p.get("rolls"));
            NumberProvider bonus = p.has("bonus_rolls") ? number(p.get("bonus_rolls")) : ConstantValue.m_165692_(0F);
            List<LootPoolEntryContainer> entries = new ArrayList<>();
            for (JsonElement en : p.getAsJsonArray("entries")) entries.add(entry(en.getAsJsonObject()));
            pools.add(new LootPool(name, rolls, bonus, conditions(p), entries));
        }
        return new LootTable(set, pools);
    }

    private static LootPoolEntryContainer entry(JsonObject e) {
        String type = ResourceLocation.m_135820_(e.get("type").getAsString()).toString();
        int weight = e.has("weight") ? e.get("weight").getAsInt() : 1;
        int quality = e.has("quality") ? e.get("quality").getAsInt() : 0;
        List<LootItemCondition> conds = conditions(e);
        // Only the item, loot_table and empty entry types are read; vanilla's tag, alternatives,
        // group, sequence and dynamic entries make the whole table fail here.
        switch (type) {
            case "minecraft:item": {
                ResourceLocation id = ResourceLocation.m_135820_(e.get("name").getAsString());
                if (!ForgeRegistries.ITEMS.containsKey(id)) throw new IllegalArgumentException("Unknown item " + id);
                Item item = ForgeRegistries.ITEMS.getValue(id);
                return new LootItem(item, setCount(e), weight, quality, conds);
            }
            case "minecraft:loot_table":
                return new LootTableReference(ResourceLocation.m_135820_(e.get("name").getAsString()), weight, quality, conds);
            case "minecraft:empty":
                return new EmptyLootItem(weight, quality, conds);
            default:
                throw new IllegalArgumentException("Unsupported loot entry type " + type);
        }
    }

    /** The count of a minecraft:set_count function, if any (other functions are not supported). */
    private static NumberProvider setCount(JsonObject e) {
        if (!e.has("functions")) return null;
        NumberProvider count = null;
        for (JsonElement f : e.getAsJsonArray("functions")) {
            JsonObject fo = f.getAsJsonObject();
            String fn = ResourceLocation.m_135820_(fo.get("function").getAsString()).toString();
            if (!fn.equals("minecraft:set_count")) throw new IllegalArgumentException("Unsupported loot function " + fn);
            // Vanilla's set_count also reads an add flag and its own conditions; both are ignored
            // here, and with several set_count functions only the last count is kept.
            count = number(fo.get("count"));
        }
        return count;
    }

    private static List<LootItemCondition> conditions(JsonObject o) {
        List<LootItemCondition> out = new ArrayList<>();
        if (!o.has("conditions")) return out;
        for (JsonElement c : o.getAsJsonArray("conditions")) {
            JsonObject co = c.getAsJsonObject();
            String type = ResourceLocation.m_135820_(co.get("condition").getAsString()).toString();
            // Vanilla has many other condition types, such as killed_by_player or match_tool; any
            // of them makes the table fail here.
            if (!type.equals("minecraft:random_chance")) throw new IllegalArgumentException("Unsupported loot condition " + type);
            out.add(new LootItemRandomChanceCondition(co.get("chance").getAsFloat()));
        }
        return out;
    }

    private static NumberProvider number(JsonElement j) {
        if (j == null) throw new IllegalArgumentException("Missing number");
        if (j.isJsonPrimitive()) return ConstantValue.m_165692_(j.getAsFloat());
        JsonObject o = j.getAsJsonObject();
        String type = o.has("type") ? ResourceLocation.m_135820_(o.get("type").getAsString()).toString() : "minecraft:uniform";
        switch (type) {
            case "minecraft:constant": return ConstantValue.m_165692_(o.get("value").getAsFloat());
            case "minecraft:uniform": return new UniformGenerator(number(o.get("min")), number(o.get("max")));
            // Vanilla also has binomial and score number providers; neither is read here.
            default: throw new IllegalArgumentException("Unsupported number provider " + type);
        }
    }

    /** "data/<ns>/<folder><path>.json" -> <ns>:<path>, or null when the file is not in that folder. */
    private static ResourceLocation idOf(String path, String folder) {
        String[] parts = path.split("/", 3);
        if (parts.length < 3 || !parts[0].equals("data") || !parts[2].startsWith(folder) || !path.endsWith(".json")) return null;
        String rest = parts[2].substring(folder.length(), parts[2].length() - ".json".length());
        return new ResourceLocation(parts[1], rest);
    }
}

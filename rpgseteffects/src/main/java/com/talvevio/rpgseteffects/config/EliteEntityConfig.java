/*
 * Loads a set of entity IDs from a JSON file in the game's config directory. If the file is
 * missing, it is first created from a bundled resource, or from an empty list. load fills a shared
 * static set from the "allowed_entities" string array, and isAllowed and getAllowedEntities call
 * load lazily whenever the loaded flag is false. A failed read logs the error and leaves loaded
 * false, so the next query retries.
 */
package com.talvevio.rpgseteffects.config;

import com.talvevio.rpgseteffects.RPGSetEffects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;

/*
 * 精英生物配置加载器。从 config/talvevio/rpgseteffects/entities.json 读取允许作为精英的生物 ID。
 * 首次运行或文件不存在时，从 JAR 内置默认配置复制。
 */
public class EliteEntityConfig {
    private static final String CONFIG_FILE_NAME = "entities.json";
    private static final String DEFAULT_RESOURCE_PATH = "/config/talvevio/rpgseteffects/entities.json";
    private static final Path CONFIG_DIR = FMLPaths.CONFIGDIR.get().resolve("talvevio/rpgseteffects");
    private static final Path CONFIG_PATH = CONFIG_DIR.resolve(CONFIG_FILE_NAME);

    private static final Set<ResourceLocation> ALLOWED_ENTITIES = new HashSet<>();
    /**
     * Stays false until a read and parse succeed, and the query methods call load again for as
     * long as it is false.
     */
    private static boolean loaded = false;

    public static void load() {
        // Cleared before reading so that a failed reload does not keep stale IDs.
        ALLOWED_ENTITIES.clear();
        try {
            if (!Files.exists(CONFIG_PATH)) {
                // Runs only when the file is absent, so an existing file is never overwritten,
                // even if it is invalid.
                copyDefaultFromJar();
            }
            try (BufferedReader reader = Files.newBufferedReader(CONFIG_PATH)) {
                // A top-level value that is not an object throws here and ends in the catch, just
                // like malformed JSON.
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                parse(json);
                loaded = true;
            }
        } catch (Exception e) {
            RPGSetEffects.LOGGER.error("No se pudo leer {}", CONFIG_PATH, e);
            loaded = false;
        }
    }

    public static void reload() {
        loaded = false;
        load();
    }

    private static void copyDefaultFromJar() throws IOException {
        Files.createDirectories(CONFIG_DIR);
        try (InputStream stream = EliteEntityConfig.class.getResourceAsStream(DEFAULT_RESOURCE_PATH)) {
            // With no bundled resource, it writes {"allowed_entities":[]}, which parses to an
            // empty set.
            if (stream == null) {
                JsonObject root = new JsonObject();
                root.add("allowed_entities", new JsonArray());
                Files.writeString(CONFIG_PATH, root.toString());
                return;
            }
            Files.copy(stream, CONFIG_PATH, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void parse(JsonObject json) {
        ALLOWED_ENTITIES.clear();
        // A missing key or a non-array value gives an empty set rather than an error.
        if (!json.has("allowed_entities") || !json.get("allowed_entities").isJsonArray()) {
            return;
        }
        JsonArray arr = json.getAsJsonArray("allowed_entities");
        for (JsonElement el : arr) {
            // Numbers, objects and other non-string entries are skipped.
            if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isString()) {
                String idStr = el.getAsString().trim();
                if (idStr.isEmpty()) continue;
                try {
                    // IDs that ResourceLocation rejects throw and are dropped silently, and
                    // "zombie" without a namespace becomes minecraft:zombie.
                    ResourceLocation id = new ResourceLocation(idStr);
                    ALLOWED_ENTITIES.add(id);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static boolean isAllowed(ResourceLocation entityId) {
        if (!loaded) load();
        if (ALLOWED_ENTITIES.isEmpty()) {
            return false;
        }
        return ALLOWED_ENTITIES.contains(entityId);
    }

    public static Set<ResourceLocation> getAllowedEntities() {
        if (!loaded) load();
        // Returns a read-only view backed by the shared set, so a later reload changes what
        // existing holders see.
        return Collections.unmodifiableSet(ALLOWED_ENTITIES);
    }
}

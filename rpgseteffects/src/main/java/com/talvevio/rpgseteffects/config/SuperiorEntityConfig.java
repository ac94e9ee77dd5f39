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
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Reglas de entidades "superior" en config/talvevio/rpgseteffects/superior_entities.json
 *
 * - Cada entrada asocia un ID de entidad con su valor always_elite
 *
 * Este fichero también copia el JSON por defecto desde el JAR si no existe
 * en config/talvevio/rpgseteffects/superior_entities.json
 */
public class SuperiorEntityConfig {
    private static final String CONFIG_FILE_NAME = "superior_entities.json";
    private static final String DEFAULT_RESOURCE_PATH = "/config/talvevio/rpgseteffects/superior_entities.json";

    private static final Path CONFIG_DIR =
            FMLPaths.CONFIGDIR.get().resolve("talvevio/rpgseteffects");

    private static final Path CONFIG_PATH =
            CONFIG_DIR.resolve(CONFIG_FILE_NAME);

    /**
     * One rule per entity ID, and a later duplicate entry replaces the earlier one.
     */
    private static final Map<ResourceLocation, Boolean> ENTITY_RULES = new HashMap<>();
    private static boolean loaded = false;

    /**
     * Carga la config. Si no existe, copia el JSON por defecto desde el JAR a:
     * config/talvevio/rpgseteffects/superior_entities.json
     */
    public static void load() {
        // Cleared first, so a failed read leaves no rules and loaded false. The next contains,
        // isAlwaysElite or getAll call then tries again.
        ENTITY_RULES.clear();

        try {
            if (!Files.exists(CONFIG_PATH)) {
                copyDefaultFromJar();
            }

            try (BufferedReader reader = Files.newBufferedReader(CONFIG_PATH)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                parse(json);
                loaded = true;
            }
        } catch (Exception e) {
            // Si falla, mantenemos la config vacía
            RPGSetEffects.LOGGER.error("No se pudo leer {}", CONFIG_PATH, e);
            loaded = false;
        }
    }

    /**
     * Recarga limpia
     */
    public static void reload() {
        loaded = false;
        load();
    }

    private static void copyDefaultFromJar() throws IOException {
        Files.createDirectories(CONFIG_DIR);

        try (InputStream in = SuperiorEntityConfig.class.getResourceAsStream(DEFAULT_RESOURCE_PATH)) {
            if (in == null) {
                // Si no existe el recurso por defecto, creamos uno vacío
                JsonObject root = new JsonObject();
                // With no bundled default, a file with an empty entities array is written so the
                // read that follows parses to no rules.
                root.add("entities", new JsonArray());
                Files.writeString(CONFIG_PATH, root.toString());
                return;
            }

            Files.copy(in, CONFIG_PATH, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void parse(JsonObject root) {
        ENTITY_RULES.clear();

        if (!root.has("entities") || !root.get("entities").isJsonArray()) {
            return;
        }

        JsonArray arr = root.getAsJsonArray("entities");
        for (JsonElement el : arr) {
            if (!el.isJsonObject()) continue;

            JsonObject obj = el.getAsJsonObject();
            // Both keys must be present as primitives. Anything else skips the entry without
            // logging.
            if (!obj.has("entity") || !obj.get("entity").isJsonPrimitive()) continue;
            if (!obj.has("always_elite") || !obj.get("always_elite").isJsonPrimitive()) continue;

            String idStr = obj.get("entity").getAsString().trim();
            if (idStr.isEmpty()) continue;

            try {
                ResourceLocation id = new ResourceLocation(idStr);
                // Gson returns a boolean as is and parses a string with Boolean.parseBoolean, so
                // "true" counts and numbers read as false. A bad ID drops the whole entry.
                boolean alwaysElite = obj.get("always_elite").getAsBoolean();
                ENTITY_RULES.put(id, alwaysElite);
            } catch (Exception ignored) {
                // Ignora IDs rotos o formato inválido
            }
        }
    }

    /**
     * ¿Esta entidad está en la lista de "superior"?
     */
    public static boolean contains(ResourceLocation entityId) {
        if (!loaded) load();
        // A listed entity counts whatever its always_elite value is.
        return ENTITY_RULES.containsKey(entityId);
    }

    /**
     * ¿Esta entidad es "always elite"?
     */
    public static boolean isAlwaysElite(ResourceLocation entityId) {
        if (!loaded) load();
        // Entities that are not listed read as false.
        return ENTITY_RULES.getOrDefault(entityId, false);
    }

    /**
     * Vista de solo lectura de todas las reglas
     */
    public static Map<ResourceLocation, Boolean> getAll() {
        if (!loaded) load();
        // Live read-only view that changes after a reload.
        return Collections.unmodifiableMap(ENTITY_RULES);
    }
}

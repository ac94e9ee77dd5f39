// Stand-in for Minecraft's Language (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.ClassPathResources;

import java.util.HashMap;
import java.util.Map;

/**
 * en_us translations: every assets/<ns>/lang/en_us.json on the class path, merged (loaded on first use).
 * A missing key translates to itself, as in Minecraft.
 */
public abstract class Language {
    private static Language instance;

    /** getInstance (loads the default en_us language on first call) */
    public static Language m_128107_() {
        if (instance == null) instance = loadDefault();
        return instance;
    }

    /** getOrDefault(key, fallback) */
    public abstract String m_118919_(String key, String fallback);

    /** has */
    public abstract boolean m_6722_(String key);

    /** getOrDefault(key): the key itself when missing */
    public String m_6834_(String key) { return m_118919_(key, key); }

    /** Stand-in: the en_us language from every assets/<ns>/lang/en_us.json on the class path. */
    public static Language loadDefault() {
        Map<String, String> map = new HashMap<>();
        for (ClassPathResources.Entry e : ClassPathResources.list("assets")) {
            String[] parts = e.path().split("/");
            if (parts.length != 4 || !parts[2].equals("lang") || !parts[3].equals("en_us.json")) continue;
            JsonObject json = JsonParser.parseString(e.text()).getAsJsonObject();
            for (Map.Entry<String, JsonElement> kv : json.entrySet()) map.put(kv.getKey(), kv.getValue().getAsString());
        }
        return of(map);
    }

    /** Stand-in: a language over a fixed map. */
    public static Language of(Map<String, String> translations) {
        Map<String, String> map = Map.copyOf(translations);
        return new Language() {
            @Override public String m_118919_(String key, String fallback) { return map.getOrDefault(key, fallback); }
            @Override public boolean m_6722_(String key) { return map.containsKey(key); }
        };
    }
}

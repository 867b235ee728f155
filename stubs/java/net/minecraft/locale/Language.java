/* Stand-in for the host (Minecraft): English translations from assets/<namespace>/lang/en_us.json. */
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private Language() {}

    public static void load(List<String> namespaces) throws java.io.IOException {
        for (String namespace : namespaces) {
            try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                if (in == null) continue;
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(entry -> TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString()));
            }
        }
    }

    public static String translate(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}

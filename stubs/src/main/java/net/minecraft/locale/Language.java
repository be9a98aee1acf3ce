// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** English texts from assets/<ns>/lang/en_us.json of each namespace loaded. */
public final class Language {
    private static final Map<String, String> TEXTS = new HashMap<>();

    static {
        load("minecraft");
    }

    public static void load(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return;
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> TEXTS.put(e.getKey(), e.getValue().getAsString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The text for a key, or the key itself when no file names it, as the game shows it. */
    public static String get(String key) { return TEXTS.getOrDefault(key, key); }

    public static boolean has(String key) { return TEXTS.containsKey(key); }

    private Language() {}
}

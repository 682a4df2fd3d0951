/*
 * Holds one piece of text as a map from lower-cased language code to string, with a single plain
 * string stored under the ANY key. The map is immutable once built, whether it came from JSON or
 * from the network. get resolves a language through a fixed fallback chain, and isEmpty and the
 * scroll rendering both rely on it.
 */
package sho.jjmission.mission;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;

/**
 * A piece of text that is either a single string or a per-language map
 * (`"title": {"en_us": "...", "ja_jp": "..."}`).
 */
public final class LocalizedText {
    private static final String FALLBACK = "en_us";
    private static final String ANY = "";

    private final Map<String, String> byLanguage;

    private LocalizedText(Map<String, String> byLanguage) {
        this.byLanguage = byLanguage;
    }

    public static LocalizedText literal(String text) {
        return new LocalizedText(Map.of(ANY, text));
    }

    /** A plain string, or a {language: text} object. */
    public static LocalizedText fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            // A missing or JSON-null element becomes an empty literal, so callers never receive
            // null.
            return literal("");
        }
        if (element.isJsonPrimitive()) {
            return literal(element.getAsString());
        }
        JsonObject object = element.getAsJsonObject();
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            // Keys are lower-cased so lookups ignore case; each value must be a primitive, since
            // getAsString throws on objects and arrays.
            map.put(entry.getKey().toLowerCase(Locale.ROOT), entry.getValue().getAsString());
        }
        return new LocalizedText(Map.copyOf(map));
    }

    /** Best match for the given language: exact, then default, then fallback, then any. */
    public String get(String language) {
        // An empty JSON object produces an empty map, which resolves to empty text for every
        // language.
        if (byLanguage.isEmpty()) {
            return "";
        }
        if (language != null) {
            String exact = byLanguage.get(language.toLowerCase(Locale.ROOT));
            if (exact != null) {
                return exact;
            }
        }
        // A literal wins over en_us even when a different language was asked for; e.g. asking
        // ja_jp of a literal returns the literal.
        String def = byLanguage.get(ANY);
        if (def != null) {
            return def;
        }
        String fb = byLanguage.get(FALLBACK);
        if (fb != null) {
            return fb;
        }
        // With no exact, literal or en_us entry, whichever value the map iterates first is
        // returned.
        return byLanguage.values().iterator().next();
    }

    public boolean isEmpty() {
        // get(null) skips the exact-language step, so this tests only the literal, en_us or first
        // entry, not every language.
        return byLanguage.isEmpty() || get(null).isEmpty();
    }

    public void write(FriendlyByteBuf buf) {
        // Count first, then key and value pairs; read consumes them in exactly this order.
        buf.m_130130_(byLanguage.size());
        for (Map.Entry<String, String> entry : byLanguage.entrySet()) {
            buf.m_130070_(entry.getKey());
            buf.m_130070_(entry.getValue());
        }
    }

    public static LocalizedText read(FriendlyByteBuf buf) {
        int count = buf.m_130242_();
        Map<String, String> map = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            map.put(buf.m_130277_(), buf.m_130277_());
        }
        return new LocalizedText(Map.copyOf(map));
    }
}

// Stand-in for Minecraft 1.20.1's GsonHelper: typed reads of JSON object members.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.function.Predicate;

public class GsonHelper {
    // The member, or null when absent; a present member of the wrong type throws.
    private static JsonElement get(JsonObject json, String key, Predicate<JsonElement> ok, String type) {
        JsonElement e = json.get(key);
        if (e != null && !ok.test(e)) {
            throw new JsonSyntaxException("Expected " + key + " to be " + type + ", was " + e);
        }
        return e;
    }

    public static String m_13906_(JsonObject json, String key) {
        JsonElement e = get(json, key, JsonElement::isJsonPrimitive, "a string");
        if (e == null) {
            throw new JsonSyntaxException("Missing " + key + ", expected to find a string");
        }
        return e.getAsString();
    }

    public static String m_13851_(JsonObject json, String key, String fallback) {
        JsonElement e = get(json, key, JsonElement::isJsonPrimitive, "a string");
        return e == null ? fallback : e.getAsString();
    }

    public static int m_13824_(JsonObject json, String key, int fallback) {
        JsonElement e = get(json, key, x -> x.isJsonPrimitive() && x.getAsJsonPrimitive().isNumber(), "an int");
        return e == null ? fallback : e.getAsInt();
    }

    public static boolean m_13855_(JsonObject json, String key, boolean fallback) {
        // A primitive that is not a boolean, such as the string "true", throws here; Minecraft's
        // GsonHelper accepts any primitive and reads it with getAsBoolean.
        JsonElement e = get(json, key, x -> x.isJsonPrimitive() && x.getAsJsonPrimitive().isBoolean(), "a boolean");
        return e == null ? fallback : e.getAsBoolean();
    }

    public static JsonObject m_13841_(JsonObject json, String key, JsonObject fallback) {
        JsonElement e = get(json, key, JsonElement::isJsonObject, "an object");
        return e == null ? fallback : e.getAsJsonObject();
    }

    public static JsonArray m_13832_(JsonObject json, String key, JsonArray fallback) {
        JsonElement e = get(json, key, JsonElement::isJsonArray, "an array");
        return e == null ? fallback : e.getAsJsonArray();
    }
}

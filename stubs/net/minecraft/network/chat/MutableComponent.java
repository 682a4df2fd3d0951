// Stand-in for Minecraft 1.20.1's MutableComponent: a literal or translatable text with its formatting.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.ChatFormatting;
import net.minecraft.server.packs.resources.ResourceManager;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final List<ChatFormatting> style = new ArrayList<>();

    // args is null for a literal; text is then the literal text, else the translation key.
    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        style.add(format);
        return this;
    }

    public String text() {
        return text;
    }

    public Object[] args() {
        return args;
    }

    public List<ChatFormatting> style() {
        return style;
    }

    @Override
    public String getString() {
        if (args == null) {
            return text;
        }
        String format = Lang.EN_US.getOrDefault(text, text);
        StringBuilder out = new StringBuilder();
        int from = 0;
        int at;
        // Only plain %s placeholders are filled in here; Minecraft's translation also handles
        // numbered ones such as %1$s and %% escapes.
        for (int next = 0; next < args.length && (at = format.indexOf("%s", from)) >= 0; next++) {
            Object arg = args[next];
            out.append(format, from, at).append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
            from = at + 2;
        }
        return out.append(format.substring(from)).toString();
    }

    // Every assets/<ns>/lang/en_us.json on the classpath, merged, loaded on first use.
    private static final class Lang {
        static final Map<String, String> EN_US = new HashMap<>();

        static {
            new ResourceManager(ResourceManager.classpathRoots()).listResources("assets", "lang", ".json").forEach((id, path) -> {
                if (id.m_135815_().equals("en_us")) {
                    try (Reader reader = Files.newBufferedReader(path)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                            EN_US.put(e.getKey(), e.getValue().getAsString());
                        }
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            });
        }
    }
}

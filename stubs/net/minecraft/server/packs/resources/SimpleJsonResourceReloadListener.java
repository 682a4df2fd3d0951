// Stand-in for Minecraft 1.20.1's SimpleJsonResourceReloadListener: loads data/<ns>/<directory>/**.json and hands the parsed map to m_5787_.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.Logger;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    @Override
    public void reload(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> entries = new LinkedHashMap<>();
        manager.listResources("data", directory, ".json").forEach((id, path) -> {
            try (Reader reader = Files.newBufferedReader(path)) {
                JsonElement json = gson.fromJson(reader, JsonElement.class);
                if (json == null || json.isJsonNull()) {
                    LOGGER.error("Couldn't load data file {} from {}: it is empty", id, path);
                } else {
                    entries.put(id, json);
                }
            } catch (IOException | JsonParseException e) {
                LOGGER.error("Couldn't parse data file {} from {}", id, path, e);
            }
        });
        // Parsing and applying run in one synchronous call here, whereas Minecraft prepares the
        // map on a background thread and applies it later on the main thread.
        m_5787_(entries, manager, ProfilerFiller.EMPTY);
    }

    protected abstract void m_5787_(Map<ResourceLocation, JsonElement> entries, ResourceManager manager, ProfilerFiller profiler);
}

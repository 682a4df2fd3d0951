// Stand-in for Minecraft 1.20.1's ServerAdvancementManager: advancements loaded from data/<ns>/advancements.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;

public class ServerAdvancementManager extends SimpleJsonResourceReloadListener {
    private Map<ResourceLocation, Advancement> advancements = Map.of();

    public ServerAdvancementManager() {
        super(new Gson(), "advancements");
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> entries, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, Advancement> loaded = new HashMap<>();
        entries.forEach((id, json) -> {
            // Only the criterion names are read; parent, display, rewards and requirements in the
            // JSON are ignored, unlike Minecraft's full advancement parsing.
            var criteria = GsonHelper.m_13841_(json.getAsJsonObject(), "criteria", null);
            loaded.put(id, new Advancement(id, new ArrayList<>(criteria.keySet())));
        });
        advancements = loaded;
    }

    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }
}

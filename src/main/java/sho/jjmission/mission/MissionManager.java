package sho.jjmission.mission;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

import sho.jjmission.JJMission;

/**
 * Loads all datapack missions under {@code data/<namespace>/jjmissions/*.json} and
 * indexes them by the NPC they are given from. Mission JSONs are parsed defensively:
 * a single malformed file is logged and skipped instead of taking down the whole
 * datapack reload.
 */
public class MissionManager extends SimpleJsonResourceReloadListener {
    /**
     * The single instance is what the reload registration and every lookup share, so all readers
     * see the same maps after a reload.
     */
    public static final MissionManager INSTANCE = new MissionManager();

    private Map<ResourceLocation, Mission> missions = Map.of();
    /** Missions indexed by target NPC entity id, pre-sorted by {@code order}. */
    private Map<String, List<Mission>> byNpc = Map.of();
    /** Which mission completion grants each advancement. */
    private Map<ResourceLocation, Mission> taughtBy = Map.of();

    private MissionManager() {
        super(new GsonBuilder().setLenient().create(), "jjmissions");
    }

    protected void apply(Map<ResourceLocation, JsonElement> entries, ResourceManager manager, ProfilerFiller profiler) {
        // The new maps are filled locally and published only at the end, so readers never see a
        // half-built reload.
        Map<ResourceLocation, Mission> loaded = new HashMap<>();
        Map<String, List<Mission>> index = new HashMap<>();
        Map<ResourceLocation, Mission> taught = new HashMap<>();

        entries.forEach((id, json) -> {
            try {
                // A top-level value that is not an object throws IllegalStateException here, which
                // is caught below and skips only this file.
                Mission mission = Mission.fromJson(id, json.getAsJsonObject());
                loaded.put(id, mission);
                // Missions are grouped by the raw npc string, which must match the full entity id
                // string that forNpc builds.
                index.computeIfAbsent(mission.npc, key -> new ArrayList<>()).add(mission);
                // First mission to grant an advancement owns it.
                for (ResourceLocation advancement : mission.rewards.advancements) {
                    // Files run in map iteration order, so which mission owns a shared advancement
                    // depends on that order.
                    taught.putIfAbsent(advancement, mission);
                }
            } catch (JsonSyntaxException | IllegalStateException | UnsupportedOperationException e) {
                JJMission.LOGGER.error("Skipping malformed mission {}", id, e);
            }
        });
        // The sort is stable, so missions with equal order keep their load order.
        index.values().forEach(list -> list.sort(Comparator.comparingInt(m -> m.order)));

        // Immutable copies are swapped in whole; callers of all(), taught() and forNpc get lists
        // and maps they cannot change.
        missions = Map.copyOf(loaded);
        byNpc = Map.copyOf(index);
        taughtBy = Map.copyOf(taught);
        JJMission.LOGGER.info("Loaded {} mission(s) for {} NPC(s), teaching {} advancement(s)",
                loaded.size(), index.size(), taught.size());
    }

    /** The mission that grants this advancement, or null. */
    public Mission teacherOf(ResourceLocation advancement) {
        return taughtBy.get(advancement);
    }

    /** Every advancement the loaded mission files teach. */
    public Map<ResourceLocation, Mission> taught() {
        return taughtBy;
    }

    public Mission get(ResourceLocation id) {
        return missions.get(id);
    }

    public Map<ResourceLocation, Mission> all() {
        return missions;
    }

    /**
     * Missions this NPC hands out, in {@code order}. Empty means the NPC is not a
     * mission giver.
     */
    public List<Mission> forNpc(Entity entity) {
        // An entity type with no registry key gets no missions rather than a null lookup.
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (key == null) {
            return List.of();
        }
        return byNpc.getOrDefault(key.toString(), List.of());
    }

    public boolean isMissionGiver(Entity entity) {
        return !forNpc(entity).isEmpty();
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> entries, ResourceManager manager, ProfilerFiller profiler) {
        // This override hands the reload to apply, so both names run the same loading.
        apply(entries, manager, profiler);
    }
}

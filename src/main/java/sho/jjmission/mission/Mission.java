/*
 * Builds a mission definition from a JSON object and sends the client-facing part of it over the
 * network. fromJson fills absent optional keys with defaults: a missing title becomes a literal
 * built from the id, a missing order is 0, and missing dialogue, objectives or rewards become
 * empty. write and read must mirror each other field for field. The wire form leaves out order and
 * requires and carries only the rewards' display part, so a mission that is read back has order 0
 * and no prerequisite.
 */
package sho.jjmission.mission;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

/**
 * One mission's definition. {@code requires} is the mission id that must be
 * done before this one is eligible.
 */
public class Mission {
    public final ResourceLocation id;
    public final String npc;
    public final LocalizedText npcName;
    public final LocalizedText title;
    /** Ordering number from the definition; 0 if absent. */
    public final int order;
    /** Mission id that must be done first, or null. */
    public final ResourceLocation requires;

    /**
     * Dialogue lines for each stage, in JSON order; any of them may be empty.
     */
    public final List<LocalizedText> greeting;
    public final List<LocalizedText> offer;
    public final List<LocalizedText> progress;
    public final List<LocalizedText> complete;
    public final List<LocalizedText> done;

    /**
     * Position matters: stored progress counts and the scroll rows index into this list by
     * position, so reordering objectives shifts saved progress onto other objectives.
     */
    public final List<Objective> objectives;
    public final Rewards rewards;

    public Mission(ResourceLocation id, String npc, LocalizedText npcName, LocalizedText title,
                   int order, ResourceLocation requires,
                   List<LocalizedText> greeting, List<LocalizedText> offer, List<LocalizedText> progress,
                   List<LocalizedText> complete, List<LocalizedText> done,
                   List<Objective> objectives, Rewards rewards) {
        this.id = id;
        this.npc = npc;
        this.npcName = npcName;
        this.title = title;
        this.order = order;
        this.requires = requires;
        this.greeting = greeting;
        this.offer = offer;
        this.progress = progress;
        this.complete = complete;
        this.done = done;
        this.objectives = objectives;
        this.rewards = rewards;
    }

    /**
     * Only the keys read below are used; any other key in the JSON is ignored.
     */
    public static Mission fromJson(ResourceLocation id, JsonObject json) {
        String npc = GsonHelper.m_13906_(json, "npc");
        LocalizedText npcName = LocalizedText.fromJson(json.get("npc_name"));
        LocalizedText title = json.has("title") ? LocalizedText.fromJson(json.get("title")) : LocalizedText.literal(id.m_135815_());
        int order = GsonHelper.m_13824_(json, "order", 0);
        // requires is read as a string and parsed as a resource id; without the key it stays null.
        ResourceLocation requires = json.has("requires") ? new ResourceLocation(GsonHelper.m_13906_(json, "requires")) : null;

        JsonObject dialogue = GsonHelper.m_13841_(json, "dialogue", new JsonObject());
        List<LocalizedText> greeting = readLines(dialogue, "greeting");
        List<LocalizedText> offer = readLines(dialogue, "offer");
        List<LocalizedText> progress = readLines(dialogue, "progress");
        List<LocalizedText> complete = readLines(dialogue, "complete");
        List<LocalizedText> done = readLines(dialogue, "done");

        List<Objective> objectives = new ArrayList<>();
        for (JsonElement element : GsonHelper.m_13832_(json, "objectives", new JsonArray())) {
            // Each objectives entry must be a JSON object, since getAsJsonObject throws on
            // anything else.
            objectives.add(Objective.fromJson(element.getAsJsonObject()));
        }

        Rewards rewards = Rewards.fromJson(GsonHelper.m_13841_(json, "rewards", new JsonObject()));
        return new Mission(id, npc, npcName, title, order, requires, greeting, offer, progress, complete, done, objectives, rewards);
    }

    private static List<LocalizedText> readLines(JsonObject dialogue, String key) {
        // A dialogue key may hold one line or an array of lines; a single value becomes a
        // one-element list.
        if (!dialogue.has(key)) {
            // The shared empty list is immutable, so nothing may be added to a stage read this
            // way.
            return Collections.emptyList();
        }
        JsonElement element = dialogue.get(key);
        if (!element.isJsonArray()) {
            return List.of(LocalizedText.fromJson(element));
        }
        List<LocalizedText> out = new ArrayList<>();
        for (JsonElement line : element.getAsJsonArray()) {
            out.add(LocalizedText.fromJson(line));
        }
        return out;
    }

    // ---- network sync (what the client needs to render the mission) ----

    public void write(FriendlyByteBuf buf) {
        // Field order here is the wire format; read(buf) below must consume the same sequence.
        buf.m_130085_(id);
        buf.m_130070_(npc);
        npcName.write(buf);
        title.write(buf);
        writeLines(buf, greeting);
        writeLines(buf, offer);
        writeLines(buf, progress);
        writeLines(buf, complete);
        writeLines(buf, done);
        buf.m_130130_(objectives.size());
        for (Objective objective : objectives) {
            objective.write(buf);
        }
        // Only the display part of the rewards is written, matching Rewards.readDisplay on the
        // reading side.
        rewards.writeDisplay(buf);
    }

    public static Mission read(FriendlyByteBuf buf) {
        ResourceLocation id = buf.m_130281_();
        String npc = buf.m_130277_();
        LocalizedText npcName = LocalizedText.read(buf);
        LocalizedText title = LocalizedText.read(buf);
        List<LocalizedText> greeting = readLines(buf);
        List<LocalizedText> offer = readLines(buf);
        List<LocalizedText> progress = readLines(buf);
        List<LocalizedText> complete = readLines(buf);
        List<LocalizedText> done = readLines(buf);
        // The objective count prefix written by write sizes this list.
        int size = buf.m_130242_();
        List<Objective> objectives = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            objectives.add(Objective.read(buf));
        }
        Rewards rewards = Rewards.readDisplay(buf);
        // order and requires are not on the wire, so a mission read here always holds 0 and null
        // for them.
        return new Mission(id, npc, npcName, title, 0, null, greeting, offer, progress, complete, done, objectives, rewards);
    }

    private static void writeLines(FriendlyByteBuf buf, List<LocalizedText> lines) {
        // The size prefix lets readLines(buf) rebuild a list of the same length before reading
        // each entry.
        buf.m_130130_(lines.size());
        for (LocalizedText line : lines) {
            line.write(buf);
        }
    }

    private static List<LocalizedText> readLines(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        List<LocalizedText> lines = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            lines.add(LocalizedText.read(buf));
        }
        return lines;
    }
}

/*
 * Checks the mission catalogue against the test datapack, along with the wire formats that carry
 * missions to the client. Loading is checked through MissionManager lookups after a reload. The
 * dialogue and log packets are encoded into a fresh buffer and decoded back, and each field is
 * compared with what was sent. LocalizedText is checked on its own for how it falls back between
 * languages.
 */
package sho.jjmission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.google.gson.JsonParser;

import io.netty.buffer.Unpooled;

import org.junit.jupiter.api.Test;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import sho.jjmission.mission.DialogueState;
import sho.jjmission.mission.LocalizedText;
import sho.jjmission.mission.Mission;
import sho.jjmission.mission.MissionManager;
import sho.jjmission.mission.Objective;
import sho.jjmission.network.S2COpenDialogue;
import sho.jjmission.network.S2COpenLog;
import standin.Host;

/** Job 1 and the catalogue's rules: loading, the mission JSON and its packets, localized text. */
class CatalogueTest extends GameTest {

    @Test
    void missionsLoadIndexedByNpcInOrderSkippingAMalformedFile() {
        // Reload first, so the checks below cover a load done within this test.
        Host.reload();
        List<Mission> gojo = MissionManager.INSTANCE.forNpc(spawn(GOJO, 3, 0));
        // Missions are listed for each NPC in a fixed order: INTRO, SIDE, FOLLOWUP.
        assertEquals(List.of(INTRO, SIDE, FOLLOWUP), gojo.stream().map(m -> m.id).toList());
        assertEquals(7, MissionManager.INSTANCE.all().size());
        // The malformed file yields no mission, while the other seven still load.
        assertNull(mission(new ResourceLocation("jjtest:broken")));
        // teacherOf resolves an id from the other mod's namespace, and also one of this mod's own
        // ids, to the mission that teaches it.
        assertEquals(INTRO, MissionManager.INSTANCE.teacherOf(new ResourceLocation("jujutsucraft:mastery_simple_domain")).id);
        assertEquals(GATHER, MissionManager.INSTANCE.teacherOf(JJMission.id("simple_domain_1")).id);
        // An entity type that no mission names gets an empty list, not null.
        assertTrue(MissionManager.INSTANCE.forNpc(spawn(CURSE, 3, 0)).isEmpty());
    }

    @Test
    void aMissionReadFromJsonComesBackWholeThroughTheDialoguePacket() {
        // Mixes plain-string lines, single-language objects, per-language objects and objectives
        // of three types, so each parser branch is exercised.
        Mission sent = Mission.fromJson(new ResourceLocation("jjtest:packet"), JsonParser.parseString("""
                {"npc": "jujutsucraft:gojo", "npc_name": "Gojo", "title": {"en_us": "Trial", "ja_jp": "試練"},
                 "dialogue": {"greeting": ["Hello", {"en_us": "Two"}], "offer": "Go"},
                 "objectives": [
                   {"type": "kill", "entity": "minecraft:zombie", "amount": 3, "desc": "Slay"},
                   {"type": "have_item", "item": "minecraft:diamond", "consume": false},
                   {"type": "use_effect", "effect": "jujutsucraft:cursed_technique"}],
                 "rewards": {"items": [{"item": "minecraft:diamond"}], "display": ["A diamond", {"ja_jp": "宝石"}]}}
                """).getAsJsonObject());
        // The counts {2, 0, 1} and a translatable fallback name travel together with the mission.
        S2COpenDialogue got = roundTrip(new S2COpenDialogue(sent, DialogueState.OFFER, new int[] {2, 0, 1},
                sent.npcName, Component.m_237115_("entity.jujutsucraft.gojo")));

        Mission mission = got.mission;
        assertEquals(sent.id, mission.id);
        assertEquals("試練", mission.title.get("ja_jp"));
        // There is no fr_fr entry, so the lookup falls back to English.
        assertEquals("Trial", mission.title.get("fr_fr"));
        assertEquals(List.of("Hello", "Two"), mission.greeting.stream().map(line -> line.get("en_us")).toList());
        assertEquals("Go", mission.offer.get(0).get("en_us"));
        assertEquals(List.of(Objective.Type.KILL, Objective.Type.HAVE_ITEM, Objective.Type.USE_EFFECT),
                mission.objectives.stream().map(o -> o.type).toList());
        Objective kill = mission.objectives.get(0);
        assertEquals("minecraft:zombie", kill.entityId);
        // Naming an exact entity leaves the prefix field null.
        assertNull(kill.entityPrefix);
        assertEquals(3, kill.amount);
        assertEquals("Slay", kill.description.get("en_us"));
        assertEquals(false, mission.objectives.get(1).consume);
        assertEquals("jujutsucraft:cursed_technique", mission.objectives.get(2).effectId);
        // A line with no ja_jp text, such as the plain A diamond, falls back to its English.
        assertEquals(List.of("A diamond", "宝石"), mission.rewards.display.stream().map(line -> line.get("ja_jp")).toList());
        assertEquals(DialogueState.OFFER, got.state);
        assertEquals(List.of(2, 0, 1), List.of(got.counts[0], got.counts[1], got.counts[2]));
        assertEquals("Gojo", got.npcName.get("en_us"));
        // The fallback name arrives as a translation key, not as resolved text.
        assertEquals("entity.jujutsucraft.gojo", got.fallbackName.getString());

        // The no-mission case must also survive encoding: a null mission, zero counts and an empty
        // literal name.
        S2COpenDialogue nothing = roundTrip(new S2COpenDialogue(null, DialogueState.NOTHING, new int[0],
                LocalizedText.literal(""), Component.m_237113_("Villager")));
        assertNull(nothing.mission);
        assertEquals(DialogueState.NOTHING, nothing.state);
        assertEquals("Villager", nothing.fallbackName.getString());
    }

    @Test
    void theLogPacketKeepsItsEntriesAndANullTrackedId() {
        List<MissionEntry> entries = List.of(
                new MissionEntry(mission(INTRO), MissionEntry.Status.ACTIVE, new int[] {1}),
                new MissionEntry(mission(GATHER), MissionEntry.Status.COMPLETED, new int[0]));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // A null tracked id must survive encoding and come back as null.
        S2COpenLog.encode(new S2COpenLog(entries, null), buf);
        S2COpenLog got = S2COpenLog.decode(buf);
        assertEquals(List.of(INTRO, GATHER), got.entries.stream().map(e -> e.mission.id).toList());
        assertEquals(List.of(MissionEntry.Status.ACTIVE, MissionEntry.Status.COMPLETED),
                got.entries.stream().map(e -> e.status).toList());
        assertEquals(1, got.entries.get(0).counts[0]);
        assertNull(got.tracked);

        // The same buffer is reused; the second message has no entries and still keeps its tracked
        // id.
        S2COpenLog.encode(new S2COpenLog(List.of(), INTRO), buf);
        assertEquals(INTRO, S2COpenLog.decode(buf).tracked);
    }

    @Test
    void localizedTextPicksTheExactLanguageThenTheSingleStringThenEnglish() {
        LocalizedText byLanguage = LocalizedText.fromJson(JsonParser.parseString("{\"EN_US\": \"Hello\", \"ja_jp\": \"やあ\"}"));
        // Language keys match without regard to case, so both EN_US and JA_JP resolve.
        assertEquals("やあ", byLanguage.get("JA_JP"));
        assertEquals("Hello", byLanguage.get("fr_fr"));
        // A null language gets the English text.
        assertEquals("Hello", byLanguage.get(null));
        LocalizedText single = LocalizedText.fromJson(JsonParser.parseString("\"Hi\""));
        assertEquals("Hi", single.get("ja_jp"));
        // Null JSON yields an empty text rather than an exception.
        assertEquals("", LocalizedText.fromJson(null).get("en_us"));
    }

    private static S2COpenDialogue roundTrip(S2COpenDialogue message) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        S2COpenDialogue.encode(message, buf);
        S2COpenDialogue got = S2COpenDialogue.decode(buf);
        // Decode must read exactly what encode wrote; a leftover byte means the two disagree on
        // the fields or their order.
        assertEquals(0, buf.readableBytes());
        return got;
    }
}

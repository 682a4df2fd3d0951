package sho.jjmission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import sho.jjmission.client.ClientMissionState;
import sho.jjmission.client.gui.MissionLogScreen;
import sho.jjmission.mission.MissionData;
import sho.jjmission.network.C2SMissionAction;
import sho.jjmission.network.JJMissionNetwork;
import standin.Host;

/** Jobs 9 and 10: the HUD tracker and the mission log. */
class ClientTest extends GameTest {

    @Test
    void theHudTracksTheMissionUnlessTheHudOrAMissionScreenIsUp() {
        ServerPlayer player = join();
        assertFalse(shows(frame(), "Mission"));
        accept(INTRO);
        List<String> hud = frame();
        // Accepting INTRO puts its title and a 0/2 count on the HUD.
        assertTrue(shows(hud, "Mission") && shows(hud, "First Lesson") && shows(hud, "0/2"));

        // With the option field f_92062_ set, the tracker must not draw; the field is reset right
        // after.
        Minecraft.m_91087_().f_91066_.f_92062_ = true;
        assertFalse(shows(frame(), "Mission"));
        Minecraft.m_91087_().f_91066_.f_92062_ = false;
        Host.interact(player, spawn(GOJO, 3, 0));
        // An open dialogue screen also hides the tracker.
        assertFalse(shows(frame(), "Mission"));
        Host.key(GLFW.GLFW_KEY_ESCAPE);
        Host.key(GLFW.GLFW_KEY_O);
        // One tick lets the O key open the log, and the log hides the tracker as well.
        Host.tick(1);
        assertFalse(shows(frame(), "Mission"));
        Host.key(GLFW.GLFW_KEY_ESCAPE);

        kill(player, CURSE);
        // The count follows a kill without anything being reopened.
        assertTrue(shows(frame(), "1/2"));
        JJMissionNetwork.toServer(new C2SMissionAction(C2SMissionAction.Action.ABANDON, INTRO));
        // Abandoning clears the tracked mission, so the tracker disappears.
        assertFalse(shows(frame(), "Mission"));
    }

    @Test
    void theLogListsMissionsByStatusTracksTheClickedOneAndScrollsToItsEnd() {
        ServerPlayer player = join();
        // Ten emeralds in the inventory let GATHER complete as soon as it is accepted, which fills
        // the Completed group.
        player.m_150109_().m_36054_(new ItemStack(item("minecraft:emerald"), 10));
        accept(GATHER);
        accept(INTRO);
        accept(TRIALS);
        accept(SIDE);
        Host.key(GLFW.GLFW_KEY_O);
        Host.tick(1);
        assertInstanceOf(MissionLogScreen.class, Minecraft.m_91087_().f_91080_);
        List<String> log = frame();
        for (String text : List.of("Active", "First Lesson", "Exorcise curses", "0 / 2", "Side Job", "Completed", "Gathering",
                "Available", "After Hours")) {
            assertTrue(shows(log, text), text);
        }
        // Second Lesson must not appear in any group.
        assertFalse(shows(log, "Second Lesson"));

        int[] title = at(log, "First Lesson");
        ResourceLocation before = MissionData.getTracked(player);
        // A scroll of -10 at 300,150 moves the list up.
        Minecraft.m_91087_().f_91080_.m_6050_(300, 150, -10);
        List<String> scrolledFrame = frame();
        int[] hidden = at(scrolledFrame, "First Lesson");
        // The title now sits more than 10 pixels above the top of the clipped area.
        assertTrue(hidden[1] + 10 < scissorTop(scrolledFrame));
        Host.click(hidden[0] + 1, hidden[1] + 1);
        // A click on the clipped-out title must not change tracking.
        assertEquals(before, MissionData.getTracked(player));
        Minecraft.m_91087_().f_91080_.m_6050_(300, 150, 20);
        frame();
        Host.click(title[0] + 1, title[1] + 1);
        // Once the list is scrolled back, clicking the title tracks INTRO on both the server and
        // the client.
        assertEquals(INTRO, MissionData.getTracked(player));
        assertEquals(INTRO, ClientMissionState.mission().id);

        int top = headerY();
        Minecraft.m_91087_().f_91080_.m_6050_(300, 150, -10);
        int scrolled = top - headerY();
        assertTrue(scrolled > 0);
        Minecraft.m_91087_().f_91080_.m_6050_(300, 150, -10);
        // A second -10 scrolls no further, so the list stops at its end.
        assertEquals(scrolled, top - headerY());
        Minecraft.m_91087_().f_91080_.m_6050_(300, 150, 20);
        // Scrolling up by 20 returns exactly to the start.
        assertEquals(top, headerY());

        Host.key(GLFW.GLFW_KEY_ESCAPE);
        List<String> hud = frame();
        // Closing the log brings back the tracker, showing the mission that was just tracked.
        assertTrue(shows(hud, "Mission") && shows(hud, "First Lesson"));
    }

    private static int scissorTop(List<String> frame) {
        String line = frame.stream().filter(l -> l.startsWith("scissor ") && !l.endsWith("off")).findFirst().orElseThrow();
        // Takes the second comma field of the first active scissor line; for scissor 10,40,300,200
        // that is 40.
        return Integer.parseInt(line.split(" ")[1].split(",")[1]);
    }

    private static int headerY() {
        return at(frame(), "Active")[1];
    }

    /** Where the text was drawn: x and y. */
    private static int[] at(List<String> frame, String text) {
        String prefix = "text \"" + text + "\" ";
        String line = frame.stream().filter(l -> l.startsWith(prefix)).findFirst().orElseThrow();
        // For text "Active" 12,30 the first token after the prefix is 12,30, which gives {12, 30}.
        String[] place = line.substring(prefix.length()).split(" ")[0].split(",");
        return new int[] {Integer.parseInt(place[0]), Integer.parseInt(place[1])};
    }
}

/*
 * Plays the dialogue through the host. Right-clicks, keys and clicks act on the client side, and
 * the server state is read back through DialogueSessions, MissionData and MissionService. The
 * tests cover opening the dialogue and freezing the NPC, revealing and paging lines, each button
 * that ends the dialogue, the server's own reasons to close it, and which mission the NPC offers
 * or drops.
 */
package sho.jjmission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import sho.jjmission.client.ClientMissionState;
import sho.jjmission.client.gui.DialogueScreen;
import sho.jjmission.mission.DialogueState;
import sho.jjmission.mission.MissionData;
import standin.Host;

/** Jobs 2 to 6: talking to a mission NPC, the dialogue screen, accepting, abandoning and closing. */
class DialogueTest extends GameTest {

    @Test
    void rightClickOpensTheFirstOfferAndHoldsTheNpcFacingThePlayer() {
        ServerPlayer player = join();
        Entity gojo = spawn(GOJO, 3, 0);
        // The interaction reports SUCCESS and opens the dialogue at once.
        assertEquals(InteractionResult.SUCCESS, Host.interact(player, gojo));
        assertInstanceOf(DialogueScreen.class, Minecraft.m_91087_().f_91080_);
        List<String> frame = frame();
        assertTrue(shows(frame, "Gojo") && shows(frame, "First Lesson"));

        gojo.m_20256_(new Vec3(1, 0, 0));
        Host.tick(5);
        // After a velocity is set and five ticks pass, the NPC is still at x 3.0 with body and
        // head yaw of 90, so the frozen NPC neither moves nor turns.
        assertEquals(3.0, gojo.m_20185_());
        assertEquals(90.0F, gojo.getYRot());
        assertEquals(90.0F, ((LivingEntity) gojo).getYHeadRot());
    }

    @Test
    void theScreenRevealsAndPagesItsLinesAndShowsAcceptOnTheLastPage() {
        ServerPlayer player = join();
        Host.interact(player, spawn(GOJO, 3, 0));
        // Before any key is pressed, the later text of the page is not drawn yet.
        assertFalse(frame().stream().anyMatch(line -> line.contains("feeding on the night")));
        Host.key(GLFW.GLFW_KEY_SPACE);
        List<String> first = frame();
        // After Space, four drawn text lines sit at x 176: the page's lines, fully revealed.
        assertEquals(4, first.stream().filter(line -> line.startsWith("text") && line.contains(" 176,")).count());
        // Wrapped lines keep their trailing space.
        assertTrue(shows(first, "Curses gather where people fear. Every sorcerer starts "));
        assertTrue(shows(first, "Continue"));
        // Earlier pages offer only Continue.
        assertFalse(shows(first, "Accept") || shows(first, "Close"));

        Host.key(GLFW.GLFW_KEY_ENTER);
        Host.click(10, 10);
        // Enter, a click and two more presses of Space bring up the last page.
        Host.key(GLFW.GLFW_KEY_SPACE);
        Host.key(GLFW.GLFW_KEY_SPACE);
        List<String> last = frame();
        assertTrue(shows(last, "Will you take it on?"));
        // The last page adds the objectives along with Accept and Close.
        assertTrue(shows(last, "Accept") && shows(last, "Close") && shows(last, "Objectives"));
        assertFalse(shows(last, "Continue"));
    }

    @Test
    void acceptMakesTheMissionActiveTrackedAndShownOnTheHud() {
        ServerPlayer player = join();
        Entity gojo = spawn(GOJO, 3, 0);
        Host.interact(player, gojo);
        pageTo("Accept");
        Host.click("Accept");

        // Accept closes the screen and ends the freeze.
        assertNull(Minecraft.m_91087_().f_91080_);
        assertFalse(DialogueSessions.isFrozen(gojo));
        assertEquals(List.of(INTRO), MissionData.getActive(player));
        assertEquals(INTRO, MissionData.getTracked(player));
        // The player gets one chat line, and the last sound played is f_12490_.
        assertEquals(List.of("Mission accepted: First Lesson"), Host.chat(player));
        List<?> sounds = Host.level().sounds;
        assertEquals(SoundEvents.f_12490_.get(), sounds.get(sounds.size() - 1));
        assertTrue(shows(frame(), "First Lesson"));
    }

    @Test
    void abandonFromTheInProgressDialogue() {
        ServerPlayer player = join();
        accept(INTRO);
        Host.interact(player, spawn(GOJO, 3, 0));
        pageTo("Abandon");
        // With INTRO active, the NPC speaks its in-progress lines and offers Abandon.
        assertTrue(shows(frame(), "Still hunting?"));
        Host.click("Abandon");
        assertFalse(MissionData.isActive(player, INTRO));
        assertNull(ClientMissionState.mission());
        // Abandoning clears the mission on the server and on the client, and INTRO can be offered
        // again.
        assertTrue(MissionService.isOfferable(player, mission(INTRO)));
    }

    @Test
    void closeOrEscapeEndsTheSessionAndFreesTheNpc() {
        ServerPlayer player = join();
        Entity gojo = spawn(GOJO, 3, 0);
        Host.interact(player, gojo);
        assertTrue(DialogueSessions.isFrozen(gojo));
        pageTo("Close");
        Host.click("Close");
        assertNull(Minecraft.m_91087_().f_91080_);
        assertFalse(DialogueSessions.isFrozen(gojo));
        gojo.m_20256_(new Vec3(1, 0, 0));
        Host.tick(1);
        // Once freed, a velocity of 1 moves the NPC from x 3 to x 4 in one tick.
        assertEquals(4.0, gojo.m_20185_());

        Host.interact(player, gojo);
        Host.key(GLFW.GLFW_KEY_ESCAPE);
        assertNull(Minecraft.m_91087_().f_91080_);
        // Escape ends the session the same way Close does.
        assertFalse(DialogueSessions.isFrozen(gojo));
    }

    @Test
    void theServerClosesTheDialogueWhenTheNpcIsFarTheTimeRunsOutOrAFightStarts() {
        ServerPlayer player = join();
        Entity gojo = spawn(GOJO, 3, 0);
        Host.interact(player, gojo);
        Host.move(gojo, 12, 0);
        Host.tick(1);
        // At x 12 the dialogue stays open; at x 13 the server closes it and frees the NPC.
        assertInstanceOf(DialogueScreen.class, Minecraft.m_91087_().f_91080_);
        Host.move(gojo, 13, 0);
        Host.tick(1);
        assertNull(Minecraft.m_91087_().f_91080_);
        assertFalse(DialogueSessions.isFrozen(gojo));

        Host.move(gojo, 3, 0);
        Host.interact(player, gojo);
        // The dialogue stays open for 2400 ticks, and the next tick closes it.
        Host.tick(2400);
        assertInstanceOf(DialogueScreen.class, Minecraft.m_91087_().f_91080_);
        Host.tick(1);
        assertNull(Minecraft.m_91087_().f_91080_);

        Host.interact(player, gojo);
        // Hitting a zombie starts a fight, which closes the dialogue on the next tick.
        Host.attack(player, spawn("minecraft:zombie", 2, 2), 1);
        Host.tick(1);
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void anActiveMissionWinsOverOffersAndLockedOrStaleAcceptsAreDropped() {
        ServerPlayer player = join();
        Entity gojo = spawn(GOJO, 3, 0);
        // A new player is offered INTRO first.
        assertEquals(INTRO, MissionService.pickMission(player, gojo).id);
        accept(FOLLOWUP);
        // FOLLOWUP is still locked, so its accept is ignored.
        assertFalse(MissionData.isActive(player, FOLLOWUP));

        accept(SIDE);
        accept(SIDE);
        // A second accept of a mission that is already active adds no duplicate.
        assertEquals(List.of(SIDE), MissionData.getActive(player));
        assertEquals(SIDE, MissionService.pickMission(player, gojo).id);
        // The active SIDE wins over the offers and is shown as in progress.
        assertEquals(DialogueState.IN_PROGRESS, MissionService.stateFor(player, mission(SIDE)));

        accept(INTRO);
        kill(player, CURSE);
        kill(player, CURSE);
        assertTrue(MissionData.isCompleted(player, INTRO));
        // Two kills complete INTRO and unlock FOLLOWUP.
        assertTrue(MissionService.isOfferable(player, mission(FOLLOWUP)));
        accept(INTRO);
        // A late accept of the completed INTRO is dropped.
        assertFalse(MissionData.isActive(player, INTRO));
    }
}

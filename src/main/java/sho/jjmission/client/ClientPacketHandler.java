/*
 * Turns server packets into client actions: it opens the dialogue or log screen from packet
 * fields, closes a dialogue screen, and applies tracker syncs. A tracker sync always updates
 * ClientMissionState first, then passes the same data to any open DialogueScreen.
 */
package sho.jjmission.client;

import net.minecraft.client.Minecraft;

import sho.jjmission.client.gui.DialogueScreen;
import sho.jjmission.client.gui.MissionLogScreen;
import sho.jjmission.network.S2COpenDialogue;
import sho.jjmission.network.S2COpenLog;
import sho.jjmission.network.S2CSyncTracker;

/** Client-side packet reception. */
public final class ClientPacketHandler {
    private ClientPacketHandler() {}

    public static void openDialogue(S2COpenDialogue message) {
        Minecraft.m_91087_().m_91152_(new DialogueScreen(
                message.mission,
                message.state,
                message.counts,
                message.npcName,
                message.fallbackName));
    }

    public static void openLog(S2COpenLog message) {
        Minecraft.m_91087_().m_91152_(new MissionLogScreen(message.entries, message.tracked));
    }

    public static void closeDialogue() {
        // No call is made when f_91080_ holds anything other than a DialogueScreen.
        if (Minecraft.m_91087_().f_91080_ instanceof DialogueScreen) {
            Minecraft.m_91087_().m_91152_(null);
        }
    }

    public static void syncTracker(S2CSyncTracker message) {
        // A null mission means nothing is tracked, so the cached state is reset instead of storing
        // a null pair.
        if (message.mission == null) {
            ClientMissionState.clear();
        } else {
            ClientMissionState.set(message.mission, message.counts);
        }
        // The open dialogue gets the raw packet data, and its own refresh ignores it unless the
        // mission id matches.
        if (Minecraft.m_91087_().f_91080_ instanceof DialogueScreen dialogue) {
            dialogue.refresh(message.mission, message.counts);
        }
    }
}

/*
 * Defines the O key mapping for the mission log. On each client tick it asks the server to open
 * the log, sending a C2SMissionAction with action OPEN_LOG and the id "log".
 */
package sho.jjmission.client;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import sho.jjmission.JJMission;
import sho.jjmission.network.C2SMissionAction;
import sho.jjmission.network.JJMissionNetwork;

/** Client key mappings. */
@Mod.EventBusSubscriber(modid = JJMission.MODID, value = Dist.CLIENT)
public class JJKeyMappings {
    /** Asks the server to open the mission log. */
    public static final KeyMapping OPEN_LOG = new KeyMapping("key.jjmission.open_log", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_O, "key.categories.jjmission");

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Acting only in the END phase runs the check once per tick rather than once per phase.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Loops while m_90859_ returns true, sending one request per iteration, so the request is
        // not limited to one per tick.
        while (OPEN_LOG.m_90859_()) {
            JJMissionNetwork.toServer(new C2SMissionAction(C2SMissionAction.Action.OPEN_LOG, JJMission.id("log")));
        }
    }
}

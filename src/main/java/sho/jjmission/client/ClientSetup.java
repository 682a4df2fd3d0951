/*
 * Registers the key that opens the mission log and the HUD overlay that draws the tracked mission,
 * on the mod bus and only on the client.
 */
package sho.jjmission.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import sho.jjmission.JJMission;
import sho.jjmission.client.gui.MissionTrackerOverlay;

/** Client registration on the mod bus: the mission log key and the HUD tracker. */
@Mod.EventBusSubscriber(modid = JJMission.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    private ClientSetup() {}

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(JJKeyMappings.OPEN_LOG);
    }

    @SubscribeEvent
    public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
        // registerAboveAll places the tracker after every other overlay, so it is drawn on top.
        event.registerAboveAll("mission_tracker", MissionTrackerOverlay.INSTANCE);
    }
}

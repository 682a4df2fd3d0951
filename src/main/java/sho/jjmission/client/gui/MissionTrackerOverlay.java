package sho.jjmission.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import sho.jjmission.client.ClientMissionState;
import sho.jjmission.mission.Mission;

/**
 * A persistent scroll showing the tracked quest, kept on screen during play.
 * Hidden while the HUD is hidden or the dialogue or mission log screen is open.
 */
public class MissionTrackerOverlay implements IGuiOverlay {

    /**
     * Single shared instance; the constructor is private.
     */
    public static final MissionTrackerOverlay INSTANCE = new MissionTrackerOverlay();

    private static final int MARGIN = 6;

    private MissionTrackerOverlay() {}

    @Override
    public void render(ForgeGui gui, GuiGraphics g, float partialTick, int width, int height) {
        Mission mission = ClientMissionState.mission();
        if (mission == null) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn while this flag is set or there is no player object.
        if (mc.f_91066_.f_92062_ || mc.f_91074_ == null) {
            return;
        }
        // Kept off screen while the dialogue or mission log screen is open, as the class contract
        // says.
        if (mc.f_91080_ instanceof DialogueScreen || mc.f_91080_ instanceof MissionLogScreen) {
            return;
        }
        // HUD_W is the scroll's fixed width, so the right edge sits MARGIN pixels in from the screen
        // edge. Top 18 leaves room for the plate drawn 12 above it. Rewards are not shown here.
        MissionScroll.render(g, mc.f_91062_, width - JJTextures.HUD_W - MARGIN, 18,
                mission, ClientMissionState::count, Component.m_237115_("jjmission.gui.tracker"), false);
    }
}

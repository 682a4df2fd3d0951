/*
 * Shows the player's missions in a scrolling panel with three sections: active, completed and
 * available. Each draw lays the entries out from the current scroll offset, records where the
 * active rows land, and measures the content's total height. Clicks are matched against the row
 * positions from the last draw and send TRACK for that mission. The scroll handler bounds the
 * offset using the height measured in the last draw.
 */
package sho.jjmission.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import sho.jjmission.MissionEntry;
import sho.jjmission.client.ClientText;
import sho.jjmission.mission.Objective;
import sho.jjmission.network.C2SMissionAction;
import sho.jjmission.network.JJMissionNetwork;

/**
 * The mission log: a scrollable panel drawn from {@code log_panel.png}, titled by a title plate. Shows active
 * missions with their objective progress, completed missions, and available missions. Click an active mission
 * to track it.
 */
public class MissionLogScreen extends Screen {
    /**
     * Shared by row layout, click hit tests and the scroll step.
     */
    private static final int ROW_HEIGHT = 11;
    private static final int OBJECTIVE_INDENT = 14;
    private static final int PADDING_LEFT = 56;
    private static final int PADDING_RIGHT = 34;
    private static final int PADDING_TOP = 20;
    private static final int PADDING_BOTTOM = 18;

    private final List<MissionEntry> entries;
    /**
     * Updated locally on click, so the highlight moves on the next frame without waiting for the
     * server.
     */
    private ResourceLocation tracked;

    private int left;
    private int top;
    /**
     * Pixel offset of the content. contentHeight is set during drawing, and only the scroll
     * handler reads it.
     */
    private int scroll;
    private int contentHeight;
    /**
     * Rebuilt on every draw with each active title row's on-screen y, already shifted by scroll.
     */
    private final List<ClickableRow> rows = new ArrayList<>();

    private record ClickableRow(int y, ResourceLocation missionId) {}

    public MissionLogScreen(List<MissionEntry> entries, ResourceLocation tracked) {
        super(Component.m_237115_("jjmission.gui.log"));
        this.entries = entries;
        this.tracked = tracked;
    }

    @Override
    protected void m_7856_() {
        // Centres the 420 by 230 panel. For example, 480 by 270 gives left 30 and top 20.
        this.left = (this.f_96543_ - JJTextures.LOG_W) / 2;
        this.top = (this.f_96544_ - JJTextures.LOG_H) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280163_(JJTextures.LOG_PANEL, left, top, 0, 0, JJTextures.LOG_W, JJTextures.LOG_H, JJTextures.LOG_TEX_W, JJTextures.LOG_TEX_H);

        // Title plate centred on the panel's top edge.
        int bannerX = left + (JJTextures.LOG_W - JJTextures.HUD_TITLE_W) / 2;
        // The plate rises 14 px above the panel, and the header is centred across the full panel
        // width.
        int bannerY = top - 14;
        graphics.m_280163_(JJTextures.HUD_TITLE, bannerX, bannerY, 0, 0,
                JJTextures.HUD_TITLE_W, JJTextures.HUD_TITLE_H, 128, JJTextures.HUD_TITLE_H);
        Component header = Component.m_237115_("jjmission.gui.log");
        graphics.m_280614_(f_96547_, header, left + (JJTextures.LOG_W - f_96547_.m_92852_(header)) / 2, bannerY + 12, JJTextures.INK, false);

        // The view spans 230 - 20 - 18 = 192 px.
        int viewTop = top + PADDING_TOP;
        int viewBottom = top + JJTextures.LOG_H - PADDING_BOTTOM;
        graphics.m_280588_(left + PADDING_LEFT - 4, viewTop, left + JJTextures.LOG_W - PADDING_RIGHT + 4, viewBottom);
        // Content starts scroll px above the view top, and rows pushed outside the view are
        // clipped.
        drawEntries(graphics, viewTop - scroll, mouseX, mouseY);
        graphics.m_280618_();

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawEntries(GuiGraphics graphics, int startY, int mouseX, int mouseY) {
        rows.clear();
        int x = left + PADDING_LEFT;
        int width = JJTextures.LOG_W - PADDING_LEFT - PADDING_RIGHT;
        int y = startY;

        // Sections are always drawn in the order active, completed, available.
        y = drawSection(graphics, x, width, y, mouseX, mouseY, "jjmission.gui.log.active",
                MissionEntry.Status.ACTIVE);
        y = drawSection(graphics, x, width, y, mouseX, mouseY, "jjmission.gui.log.completed",
                MissionEntry.Status.COMPLETED);
        y = drawSection(graphics, x, width, y, mouseX, mouseY, "jjmission.gui.log.next",
                MissionEntry.Status.AVAILABLE);

        // Measured from the unscrolled start, so it does not depend on the scroll offset.
        contentHeight = y - startY;
    }

    /**
     * Collects every entry whose status is any of the given statuses, keeping the order of
     * entries.
     */
    private int drawSection(GuiGraphics graphics, int x, int width, int y, int mouseX, int mouseY,
                            String headerKey, MissionEntry.Status... statuses) {
        List<MissionEntry> section = new ArrayList<>();
        for (MissionEntry entry : entries) {
            for (MissionEntry.Status status : statuses) {
                if (entry.status == status) {
                    section.add(entry);
                    break;
                }
            }
        }
        // An empty section takes no space, not even for its header.
        if (section.isEmpty()) {
            return y;
        }

        graphics.m_280614_(f_96547_, Component.m_237115_(headerKey), x, y, JJTextures.GOLD, false);
        // The header takes 13 px, and a 1 px rule is drawn 4 px above the first row.
        y += 13;
        graphics.m_280509_(x, y - 4, x + width, y - 3, JJTextures.INK_SOFT);

        for (MissionEntry entry : section) {
            y = drawEntry(graphics, entry, x, width, y, mouseX, mouseY);
        }
        // Leaves a 6 px gap before the next section.
        return y + 6;
    }

    private int drawEntry(GuiGraphics graphics, MissionEntry entry, int x, int width, int y, int mouseX, int mouseY) {
        // Tracking and hover only apply to active entries, so completed and available rows never
        // highlight.
        boolean isTracked = entry.status == MissionEntry.Status.ACTIVE && entry.mission.id.equals(tracked);
        boolean hovered = entry.status == MissionEntry.Status.ACTIVE
                && mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY < y + ROW_HEIGHT;

        int icon = switch (entry.status) {
            // A tracked active mission uses the ICON_REWARD icon, and the other active ones use
            // ICON_OPEN.
            case ACTIVE -> isTracked ? JJTextures.ICON_REWARD : JJTextures.ICON_OPEN;
            case COMPLETED -> JJTextures.ICON_DONE;
            case AVAILABLE -> JJTextures.ICON_OPEN;
        };
        graphics.m_280163_(JJTextures.ICONS, x, y, icon, 0, JJTextures.ICON, JJTextures.ICON, JJTextures.ICON_TEX, JJTextures.ICON_TEX);

        int color = switch (entry.status) {
            case ACTIVE -> (isTracked || hovered) ? JJTextures.GOLD : JJTextures.INK;
            case COMPLETED -> JJTextures.DONE;
            case AVAILABLE -> JJTextures.INK;
        };
        String title = ClientText.resolve(entry.mission.title);
        // The title starts 12 px in, past the 8 px icon, and is trimmed to the remaining width.
        graphics.m_280056_(f_96547_, trim(title, width - OBJECTIVE_INDENT + 2), x + OBJECTIVE_INDENT - 2, y, color, false);
        if (entry.status == MissionEntry.Status.ACTIVE) {
            // Only active titles become click targets. Their objective lines do not.
            rows.add(new ClickableRow(y, entry.mission.id));
        }
        y += ROW_HEIGHT;

        // Completed and available entries take one row, with no objectives listed.
        if (entry.status != MissionEntry.Status.ACTIVE) {
            return y;
        }
        for (int i = 0; i < entry.mission.objectives.size(); i++) {
            Objective objective = entry.mission.objectives.get(i);
            // Objectives beyond the counts array read as 0. An objective counts as done once the
            // count reaches its amount.
            int have = i < entry.counts.length ? entry.counts[i] : 0;
            boolean done = have >= objective.amount;
            String counter = have + " / " + objective.amount;
            int counterWidth = f_96547_.m_92895_(counter);
            // The description is trimmed to leave room for the indent, the right-aligned counter
            // and a 6 px gap.
            String desc = trim(ClientText.resolve(objective.description), width - OBJECTIVE_INDENT - counterWidth - 6);
            graphics.m_280056_(f_96547_, desc, x + OBJECTIVE_INDENT, y, done ? JJTextures.DONE : JJTextures.INK_SOFT, false);
            graphics.m_280056_(f_96547_, counter, x + width - counterWidth, y,
                    done ? JJTextures.DONE : JJTextures.INK_SOFT, false);
            y += ROW_HEIGHT;
        }
        return y;
    }

    /**
     * Adds characters until the text plus ".." would be too wide, then drops the last one. If even
     * one character does not fit, the result is just "..".
     */
    private String trim(String text, int maxWidth) {
        if (f_96547_.m_92895_(text) <= maxWidth) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(text.charAt(i));
            if (f_96547_.m_92895_(builder + "..") > maxWidth) {
                builder.setLength(builder.length() - 1);
                break;
            }
        }
        return builder.append("..").toString();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Rows scrolled outside the clipped view are not drawn, so they cannot be clicked.
        if (button == 0 && mouseY >= top + PADDING_TOP && mouseY < top + JJTextures.LOG_H - PADDING_BOTTOM) {
            int x = left + PADDING_LEFT;
            int width = JJTextures.LOG_W - PADDING_LEFT - PADDING_RIGHT;
            // Uses the positions recorded by the last draw, so hit tests match what is on screen.
            for (ClickableRow row : rows) {
                if (mouseX >= x && mouseX <= x + width && mouseY >= row.y() && mouseY < row.y() + ROW_HEIGHT) {
                    this.tracked = row.missionId();
                    JJMissionNetwork.toServer(new C2SMissionAction(C2SMissionAction.Action.TRACK, row.missionId()));
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // max is how far the content overflows the 192 px view, and it is 0 when everything fits.
        int visible = JJTextures.LOG_H - PADDING_TOP - PADDING_BOTTOM;
        int max = Math.max(0, contentHeight - visible);
        // Each unit of delta moves the content 22 px, and a positive delta moves it back toward
        // the top.
        scroll = Mth.m_14045_(scroll - (int) (delta * ROW_HEIGHT * 2), 0, max);
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}

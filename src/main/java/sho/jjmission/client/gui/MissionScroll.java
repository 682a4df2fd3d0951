/*
 * Lays out one mission on a fixed-size panel: a centred header plate across the panel's top edge,
 * the localized title wrapped to the inner width, a divider, up to MAX_ROWS objective rows and,
 * when asked, one row per display reward. A running y coordinate moves down the panel and each
 * section adds to it, so the order of sections sets their vertical position. Counts come through
 * the Progress callback by objective index, so the caller decides where progress is read from, and
 * the client language picks every text.
 */
package sho.jjmission.client.gui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import sho.jjmission.client.ClientText;
import sho.jjmission.mission.LocalizedText;
import sho.jjmission.mission.Mission;
import sho.jjmission.mission.Objective;

/**
 * Draws a mission as a scroll: header plate, title, objectives with live
 * progress, and (optionally) the display rewards.
 */
public final class MissionScroll {

    /** Most objectives the scroll can show. */
    public static final int MAX_ROWS = 6;

    /**
     * Vertical step between objective and reward rows; wrapped title lines use a tighter step of
     * 10.
     */
    private static final int ROW_HEIGHT = 11;

    /** Reads an objective's live progress from whatever holds it. */
    public interface Progress {
        /**
         * Called once per shown objective with its index into mission.objectives; a result at or
         * above that objective's amount marks the row done.
         */
        int count(int objectiveIndex);
    }

    private MissionScroll() {}

    public static void render(GuiGraphics g, Font font, int left, int top, Mission mission,
                              Progress progress, Component headerLabel, boolean withRewards) {
        int w = JJTextures.HUD_W;
        int h = JJTextures.HUD_H;
        String lang = ClientText.language();

        g.m_280163_(JJTextures.HUD_PANEL, left, top, 0.0F, 0.0F, w, h, 256, 256);

        int plateW = JJTextures.HUD_TITLE_W;
        int plateH = JJTextures.HUD_TITLE_H;
        int plateX = left + (w - plateW) / 2;
        // The plate starts 12 px above the panel, and its label is drawn at plateY + 12, which
        // puts it level with the panel's top edge.
        int plateY = top - 12;
        g.m_280163_(JJTextures.HUD_TITLE, plateX, plateY, 0.0F, 0.0F, plateW, plateH, 128, JJTextures.HUD_TITLE_H);
        g.m_280614_(font, headerLabel, left + (w - font.m_92852_(headerLabel)) / 2, plateY + 12, JJTextures.INK, false);

        // 16 px of padding on each side leaves an inner column of w - 32 for all text and icons.
        int x = left + 16;
        int width = w - 32;
        int y = top + 22;

        for (FormattedCharSequence seq : font.m_92923_(Component.m_237113_(mission.title.get(lang)), width)) {
            g.m_280649_(font, seq, x, y, JJTextures.GOLD, false);
            y += 10;
        }
        // The divider sits 1 px under the last title line, and the 6 px step leaves a gap before
        // the first objective.
        g.m_280509_(x, y + 1, x + width, y + 2, JJTextures.INK_SOFT);
        y += 6;

        // Objectives past MAX_ROWS are not drawn; the loop starts at 0, so row i always shows
        // objective i and its count.
        int shown = Math.min(mission.objectives.size(), MAX_ROWS);
        for (int i = 0; i < shown; i++) {
            Objective obj = mission.objectives.get(i);
            int have = progress.count(i);
            // A count above the amount still reads as done, and the counter shows the raw value,
            // e.g. 7/5.
            boolean done = have >= obj.amount;
            g.m_280163_(JJTextures.ICONS, x, y, done ? JJTextures.ICON_DONE : JJTextures.ICON_OPEN, 0.0F,
                    JJTextures.ICON, JJTextures.ICON, JJTextures.ICON_TEX, JJTextures.ICON_TEX);

            String counter = have + "/" + obj.amount;
            int counterW = font.m_92895_(counter);
            // Label room is the inner width minus 12 for the icon column, the counter and a 3 px
            // gap; e.g. width 128 with a 20 px counter leaves 93 px.
            String label = trim(font, obj.description.get(lang), width - 12 - counterW - 3);
            g.m_280056_(font, label, x + 11, y, done ? JJTextures.DONE : JJTextures.INK, false);
            g.m_280056_(font, counter, x + width - counterW, y, done ? JJTextures.DONE : JJTextures.INK_SOFT, false);
            y += ROW_HEIGHT;
        }

        // Reward rows start 3 px below the last objective and get the full text column, since they
        // have no counter.
        if (withRewards && !mission.rewards.display.isEmpty()) {
            y += 3;
            for (LocalizedText entry : mission.rewards.display) {
                g.m_280163_(JJTextures.ICONS, x, y, JJTextures.ICON_REWARD, 0.0F,
                        JJTextures.ICON, JJTextures.ICON, JJTextures.ICON_TEX, JJTextures.ICON_TEX);
                g.m_280056_(font, trim(font, entry.get(lang), width - 12), x + 11, y, JJTextures.GOLD, false);
                y += ROW_HEIGHT;
            }
        }

    }

    /** Truncate to {@code maxWidth} pixels, marking the cut with "..". */
    private static String trim(Font font, String s, int maxWidth) {
        // Text that already fits is returned unchanged, without the marker.
        if (font.m_92895_(s) <= maxWidth) {
            return s;
        }
        StringBuilder out = new StringBuilder();
        // Grows the text one character at a time and measures it with ".." appended; the first
        // character that pushes past maxWidth is dropped, so the result plus ".." fits. If even
        // one character does not fit, only ".." is returned.
        for (int i = 0; i < s.length(); i++) {
            out.append(s.charAt(i));
            if (font.m_92895_(out + "..") > maxWidth) {
                out.setLength(out.length() - 1);
                break;
            }
        }
        return out.append("..").toString();
    }
}

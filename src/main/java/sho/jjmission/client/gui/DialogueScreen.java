/*
 * Shows one mission's NPC dialogue for a fixed dialogue state, splitting the authored lines into
 * pages whose text is revealed over time. m_7856_ builds the page list and the buttons, and
 * advance moves through the pages. Each draw uses the page index and the reveal timer to show
 * either the continue button or the primary and close buttons. refresh swaps in newer counts for
 * the same mission, and the primary button sends ACCEPT or ABANDON to the server depending on the
 * state.
 */
package sho.jjmission.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import sho.jjmission.JJMission;
import sho.jjmission.client.ClientText;
import sho.jjmission.mission.DialogueState;
import sho.jjmission.mission.LocalizedText;
import sho.jjmission.mission.Mission;
import sho.jjmission.network.C2SMissionAction;
import sho.jjmission.network.JJMissionNetwork;

/**
 * The dialogue window: a speech bar drawn from {@code dialogue_bar.png}. The speaker's name rides a title plate
 * on its top edge and the objectives checklist floats in a scroll above the bar. Page text is revealed over time,
 * click/Space/Enter pages through it, and the primary button depends on the NPC's dialogue state.
 */
public class DialogueScreen extends Screen {
    private static final int LINE_HEIGHT = 10;
    private static final int MAX_TEXT_LINES = 4;
    /**
     * Together with TEXT_INSET_RIGHT this leaves 400 - 56 - 30 = 314 px of text width, used both
     * for paging and for drawing.
     */
    private static final int TEXT_INSET_LEFT = 56;
    private static final int TEXT_INSET_RIGHT = 30;
    private static final int TEXT_TOP = 20;
    private static final int BUTTON_ROW = 78;
    private static final int BUTTON_GAP = 8;
    private static final int BOTTOM_MARGIN = 14;
    /**
     * Milliseconds per revealed character, so 440 ms into a page 20 characters are visible.
     */
    private static final long REVEAL_SPEED = 22L;

    /**
     * Not final because refresh can replace it. state is final, so a refresh never changes which
     * lines or buttons apply.
     */
    private Mission mission;
    private final DialogueState state;
    private int[] counts;
    private final LocalizedText npcName;
    private final Component fallbackName;

    /**
     * Empty until m_7856_ runs, which is why currentPage and isLastPage handle an empty list.
     */
    private List<String> pages = List.of();
    private int page;
    /**
     * Wall-clock time when the current page began revealing. advance back-dates it to finish a
     * reveal at once.
     */
    private long pageStartedAt;

    private int barX;
    private int barY;
    private Button continueButton;
    private Button primaryButton;
    private Button secondaryButton;

    public DialogueScreen(Mission mission, DialogueState state, int[] counts,
                          LocalizedText npcName, Component fallbackName) {
        super(Component.m_237115_("jjmission.gui.dialogue"));
        this.mission = mission;
        this.state = state;
        this.counts = counts;
        this.npcName = npcName;
        this.fallbackName = fallbackName;
    }

    /**
     * Only accepts data for the mission already shown. A null or different mission is ignored, and
     * pages are not rebuilt, so only the checklist picks up the new counts.
     */
    public void refresh(Mission mission, int[] counts) {
        if (mission != null && this.mission != null && mission.id.equals(this.mission.id)) {
            this.mission = mission;
            this.counts = counts;
        }
    }

    @Override
    protected void m_7856_() {
        // Centres the bar and sits it 14 px above the bottom. For example, 480 by 270 gives barX
        // 40 and barY 270 - 124 - 14 = 132.
        this.barX = (this.f_96543_ - JJTextures.BAR_W) / 2;
        this.barY = this.f_96544_ - JJTextures.BAR_H - BOTTOM_MARGIN;
        // Runs on every call to m_7856_, so the dialogue restarts from the first page with a fresh
        // reveal.
        this.pages = buildPages();
        this.page = 0;
        this.pageStartedAt = System.currentTimeMillis();

        int bx = barX + TEXT_INSET_LEFT;
        int by = barY + BUTTON_ROW;
        // Continue and primary share one position. The draw step flags only one of them as visible
        // at a time.
        this.continueButton = m_142416_(new ScrollButton(bx, by, Component.m_237115_("jjmission.button.continue"),
                false, b -> advance()));
        this.primaryButton = m_142416_(new ScrollButton(bx, by, primaryLabel(), true, this::onPrimary));
        // Placed 96 + 8 = 104 px to the right of the primary button.
        this.secondaryButton = m_142416_(new ScrollButton(bx + JJTextures.BUTTON_W + BUTTON_GAP, by,
                Component.m_237115_("jjmission.button.close"), false, b -> m_7379_()));
    }

    /**
     * Greeting lines always come first, followed by the lines for the current state.
     */
    private List<String> buildPages() {
        List<LocalizedText> authored = new ArrayList<>();
        if (mission != null) {
            authored.addAll(mission.greeting);
            switch (state) {
                case OFFER -> authored.addAll(mission.offer);
                case IN_PROGRESS -> authored.addAll(mission.progress);
                case NOTHING -> authored.addAll(mission.done);
            }
        }
        List<String> lines = new ArrayList<>();
        for (LocalizedText line : authored) {
            lines.add(ClientText.resolve(line));
        }
        // With no mission, or no authored lines, one translated fallback line is shown.
        if (lines.isEmpty()) {
            lines.add(Component.m_237115_("jjmission.dialogue.nothing").getString());
        }

        // Wrap to the text width, then group into pages.
        int wrapWidth = JJTextures.BAR_W - TEXT_INSET_LEFT - TEXT_INSET_RIGHT;
        List<String> paginated = new ArrayList<>();
        // Each authored line is paginated on its own, so a new line always starts a new page.
        for (String line : lines) {
            paginated.addAll(paginate(line, wrapWidth));
        }
        return paginated;
    }

    /**
     * Builds lines one character at a time, measuring each with f_96547_.m_92895_, and may break
     * mid-word. Every four full lines form a page, and the remainder becomes the last page.
     */
    private List<String> paginate(String text, int wrapWidth) {
        List<String> result = new ArrayList<>();
        StringBuilder page = new StringBuilder();
        StringBuilder line = new StringBuilder();
        int linesOnPage = 0;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            line.append(c);
            if (f_96547_.m_92895_(line.toString()) > wrapWidth) {
                // The character that overflowed is removed from the full line and starts the next
                // one.
                line.setLength(line.length() - 1);
                page.append(line).append('\n');
                linesOnPage++;
                line.setLength(0);
                line.append(c);
                // A page flushed here ends with a newline after its fourth line.
                if (linesOnPage >= MAX_TEXT_LINES) {
                    result.add(page.toString());
                    page.setLength(0);
                    linesOnPage = 0;
                }
            }
        }
        page.append(line);
        if (!page.isEmpty()) {
            result.add(page.toString());
        }
        // Empty text still yields one blank page, so a blank authored line becomes its own page.
        return result.isEmpty() ? List.of("") : result;
    }

    private Component primaryLabel() {
        return switch (state) {
            case OFFER -> Component.m_237115_("jjmission.button.accept");
            case IN_PROGRESS -> Component.m_237115_("jjmission.button.abandon");
            case NOTHING -> Component.m_237115_("jjmission.button.close");
        };
    }

    private void onPrimary(Button b) {
        // With no mission there is nothing to accept or abandon, so no request is sent.
        if (mission == null) {
            m_7379_();
            return;
        }
        switch (state) {
            case OFFER -> JJMissionNetwork.toServer(new C2SMissionAction(C2SMissionAction.Action.ACCEPT, mission.id));
            case IN_PROGRESS -> JJMissionNetwork.toServer(new C2SMissionAction(C2SMissionAction.Action.ABANDON, mission.id));
            case NOTHING -> { }
        }
        m_7379_();
    }

    private boolean isLastPage() {
        // Also true when pages is empty, because size - 1 is then -1.
        return page >= pages.size() - 1;
    }

    private String currentPage() {
        return pages.isEmpty() ? "" : pages.get(Math.min(page, pages.size() - 1));
    }

    private int revealedChars() {
        // Elapsed milliseconds divided by 22. This can exceed the page length, and callers clamp
        // it.
        return (int) ((System.currentTimeMillis() - pageStartedAt) / REVEAL_SPEED);
    }

    private boolean isRevealComplete() {
        return revealedChars() >= currentPage().length();
    }

    private void advance() {
        // The first press finishes the reveal, and a second press turns the page. On a fully shown
        // last page nothing happens.
        if (!isRevealComplete()) {
            // Moves the start time back by length × 22 ms, for example 1100 ms for a 50-character
            // page, so revealedChars reaches the full length immediately.
            pageStartedAt = System.currentTimeMillis() - currentPage().length() * REVEAL_SPEED;
            return;
        }
        if (!isLastPage()) {
            page++;
            pageStartedAt = System.currentTimeMillis();
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Buttons get the click first. Only a left click that no widget took advances the text.
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        if (button == 0) {
            advance();
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Space, Enter and keypad Enter advance and are consumed. Any other key goes to the
        // default handling.
        if (keyCode == GLFW.GLFW_KEY_SPACE || keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            advance();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Decided on every frame, so the buttons swap as soon as the last page finishes revealing.
        boolean finished = isLastPage() && isRevealComplete();
        continueButton.f_93624_ = !finished;
        primaryButton.f_93624_ = finished;
        secondaryButton.f_93624_ = finished;

        drawBar(graphics);
        drawText(graphics);
        drawChecklist(graphics);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawBar(GuiGraphics graphics) {
        graphics.m_280163_(JJTextures.DIALOGUE_BAR, barX, barY, 0, 0, JJTextures.BAR_W, JJTextures.BAR_H,
                JJTextures.BAR_TEX_W, JJTextures.BAR_TEX_H);

        // The title plate straddles the bar's top-left edge, above the text area.
        int plateX = barX + TEXT_INSET_LEFT - 8;
        int plateY = barY - 18;
        // 128 is passed as the sheet width, wider than the 104 px plate drawn from it.
        graphics.m_280163_(JJTextures.HUD_TITLE, plateX, plateY, 0, 0,
                JJTextures.HUD_TITLE_W, JJTextures.HUD_TITLE_H, 128, JJTextures.HUD_TITLE_H);
        String authored = ClientText.resolve(npcName);
        // A name that resolves to an empty string falls back to the name sent by the server.
        Component name = authored.isEmpty() ? fallbackName : Component.m_237113_(authored);
        // Centres the name within the 104 px plate.
        graphics.m_280614_(f_96547_, name, plateX + (JJTextures.HUD_TITLE_W - f_96547_.m_92852_(name)) / 2, plateY + 12,
                JJTextures.INK, false);
    }

    private void drawText(GuiGraphics graphics) {
        int textX = barX + TEXT_INSET_LEFT;
        int textWidth = JJTextures.BAR_W - TEXT_INSET_LEFT - TEXT_INSET_RIGHT;
        int y = barY + TEXT_TOP;

        String text = currentPage();
        // The reveal count is clamped to the range 0 to the page length before cutting the string.
        String visible = text.substring(0, Math.min(text.length(), Math.max(0, revealedChars())));
        List<FormattedCharSequence> wrapped = f_96547_.m_92923_(Component.m_237113_(visible), textWidth);
        // The visible text is wrapped again to the same width, and at most four rows are drawn.
        for (int i = 0; i < Math.min(wrapped.size(), MAX_TEXT_LINES); i++) {
            graphics.m_280649_(f_96547_, wrapped.get(i), textX, y + i * LINE_HEIGHT, JJTextures.INK, false);
        }

        // The marker appears only when more pages follow and the current one is fully shown. It is
        // drawn on the fourth row, 30 px below the text top, at the right edge.
        if (!isLastPage() && isRevealComplete()) {
            String marker = "\u25BC";
            graphics.m_280056_(f_96547_, marker, textX + textWidth - f_96547_.m_92895_(marker),
                    barY + TEXT_TOP + (MAX_TEXT_LINES - 1) * LINE_HEIGHT, JJTextures.GOLD_BRIGHT, false);
        }
    }

    private void drawChecklist(GuiGraphics graphics) {
        if (mission == null || mission.objectives.isEmpty()) {
            return;
        }
        int postW = JJTextures.HUD_W;
        // Puts the checklist 12 px from the right edge.
        int postX = this.f_96543_ - postW - 12;
        int postY = barY - JJTextures.HUD_H - 10; // float above the speech bar, clear of the top edge
        // Skipped when the screen is too short. For example, barY 132 gives 132 - 130 - 10 = -8,
        // so nothing is drawn.
        if (postY < 14) {
            return;
        }
        MissionScroll.render(graphics, f_96547_, postX, postY, mission,
                i -> i < counts.length ? counts[i] : 0, Component.m_237115_("jjmission.gui.objectives"), true);
    }

    @Override
    public void m_7861_() {
        // CLOSE is sent even with no mission, carrying the id "none" in that case.
        JJMissionNetwork.toServer(new C2SMissionAction(C2SMissionAction.Action.CLOSE,
                mission != null ? mission.id : JJMission.id("none")));
        super.m_7861_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}

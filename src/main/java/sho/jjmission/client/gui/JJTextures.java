package sho.jjmission.client.gui;

import net.minecraft.resources.ResourceLocation;

import sho.jjmission.JJMission;

/** GUI textures under {@code textures/gui}, their sizes, and the GUI palette. */
public final class JJTextures {
    /** The dialogue speech bar. */
    public static final ResourceLocation DIALOGUE_BAR = JJMission.id("textures/gui/dialogue_bar.png");
    /**
     * The bar is drawn at 400x124 from the top-left of a 512x128 sheet; the other sizes follow the
     * same pattern.
     */
    public static final int BAR_W = 400;
    public static final int BAR_H = 124;
    public static final int BAR_TEX_W = 512;
    public static final int BAR_TEX_H = 128;

    /** Mission action buttons. */
    public static final ResourceLocation BUTTON = JJMission.id("textures/gui/button.png");
    public static final ResourceLocation BUTTON_PRIMARY = JJMission.id("textures/gui/button_primary.png");
    public static final int BUTTON_W = 96;
    public static final int BUTTON_H = 28;

    /** The mission log backdrop. */
    public static final ResourceLocation LOG_PANEL = JJMission.id("textures/gui/log_panel.png");
    /**
     * The log panel uses 420x230 of a 512x256 texture.
     */
    public static final int LOG_W = 420;
    public static final int LOG_H = 230;
    public static final int LOG_TEX_W = 512;
    public static final int LOG_TEX_H = 256;

    /** The HUD objectives panel. */
    public static final ResourceLocation HUD_PANEL = JJMission.id("textures/gui/hud_panel.png");
    public static final int HUD_W = 152;
    public static final int HUD_H = 130;

    /** The title plate. */
    public static final ResourceLocation HUD_TITLE = JJMission.id("textures/gui/hud_title.png");
    public static final int HUD_TITLE_W = 104;
    public static final int HUD_TITLE_H = 32;

    /** Mission status icons; the ICON_* offsets are u coordinates in the sheet. */
    public static final ResourceLocation ICONS = JJMission.id("textures/gui/icons.png");
    /**
     * Icons are 8-pixel squares side by side on a 32-pixel sheet, so each ICON_* value is a
     * multiple of 8.
     */
    public static final int ICON = 8;
    public static final int ICON_TEX = 32;
    public static final int ICON_OPEN = 0;
    public static final int ICON_DONE = 8;
    public static final int ICON_REWARD = 16;

    /** Text and accent colours. */
    public static final int INK = 0xFF2E241C;
    public static final int INK_SOFT = 0xFF6B5B49;
    public static final int GOLD = 0xFF8A5A1E;
    public static final int GOLD_BRIGHT = 0xFFC49A3C;
    public static final int DONE = 0xFF3F6B33;

    private JJTextures() {}
}

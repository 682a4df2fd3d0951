// Stand-in for Minecraft 1.20.1's Minecraft: the client singleton (screen, player, font, options, language).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Screen f_91080_;
    public Player f_91074_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    private final LanguageManager languageManager = new LanguageManager();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public LanguageManager m_91102_() {
        return languageManager;
    }

    // The GUI is 640 x 360.
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) {
            f_91080_.m_7861_();
        }
        // A null screen stays null; Minecraft opens the title screen instead when no level is
        // loaded.
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, 640, 360);
        }
    }
}

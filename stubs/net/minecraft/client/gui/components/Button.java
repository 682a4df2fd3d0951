// Stand-in for Minecraft 1.20.1's Button: a widget that runs its OnPress when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public static final CreateNarration f_252438_ = message -> message;
    private final OnPress onPress;

    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
        Component narrate(Component message);
    }

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    protected void onClick() {
        onPress.onPress(this);
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the centred label is drawn; Minecraft also draws the button's background texture
        // first.
        Font font = Minecraft.m_91087_().f_91062_;
        graphics.m_280614_(font, m_6035_(), m_252754_() + (getWidth() - font.m_92852_(m_6035_())) / 2,
                m_252907_() + (getHeight() - font.f_92710_) / 2, 0xFFFFFFFF, true);
    }
}

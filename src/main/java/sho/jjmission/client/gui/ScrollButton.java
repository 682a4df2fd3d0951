package sho.jjmission.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * A parchment button that tints on hover and greys out when inactive.
 * {@code primary} picks the primary texture.
 */
public class ScrollButton extends Button {

    private final ResourceLocation texture;

    public ScrollButton(int x, int y, Component message, boolean primary, OnPress onPress) {
        // The 96x28 size must agree with the blit size and the text centring below.
        super(x, y, JJTextures.BUTTON_W, JJTextures.BUTTON_H, message, onPress, f_252438_);
        this.texture = primary ? JJTextures.BUTTON_PRIMARY : JJTextures.BUTTON;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean hovered = m_198029_() && this.f_93623_;

        // Blit draws no state colour of its own, so hover and the grey-out are
        // applied here and reset before returning.
        if (!this.f_93623_) {
            // Multiplier below 1 dims the texture for an inactive button.
            g.m_280246_(0.65F, 0.62F, 0.58F, 1.0F);
        } else if (hovered) {
            // Values above 1 brighten the texture on hover.
            g.m_280246_(1.12F, 1.10F, 1.02F, 1.0F);
        }
        g.m_280163_(texture, m_252754_(), m_252907_(), 0.0F, 0.0F, JJTextures.BUTTON_W, JJTextures.BUTTON_H, 128, 32);
        // Resets the colour to white so later draws are not tinted.
        g.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);

        int ink = !this.f_93623_ ? JJTextures.INK_SOFT : (hovered ? JJTextures.GOLD : JJTextures.INK);
        Font font = Minecraft.m_91087_().f_91062_;
        // (28 - 9) / 2 + 1 = 10 centres a 9-pixel text line vertically, shifted down one pixel.
        g.m_280614_(font, m_6035_(), m_252754_() + (JJTextures.BUTTON_W - font.m_92852_(m_6035_())) / 2,
                m_252907_() + (JJTextures.BUTTON_H - 9) / 2 + 1, ink, false);
    }
}

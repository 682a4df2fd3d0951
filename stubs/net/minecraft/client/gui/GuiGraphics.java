// Stand-in for Minecraft 1.20.1's GuiGraphics: records each draw call as one line of text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    public final List<String> lines = new ArrayList<>();

    private static String colour(int argb) {
        return String.format("#%08x", argb);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        boolean found = GuiGraphics.class.getClassLoader()
                .getResource("assets/" + texture.getNamespace() + "/" + texture.m_135815_()) != null;
        lines.add("blit " + (found ? "" : "MISSING ") + texture + " " + x + "," + y + " " + width + "x" + height);
    }

    /**
     * The shadow flag is ignored; Minecraft first draws a darkened copy one pixel down and right.
     */
    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        lines.add("text \"" + text + "\" " + x + "," + y + " " + colour(colour));
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, colour, shadow);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int colour, boolean shadow) {
        return m_280056_(font, text.text(), x, y, colour, shadow);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
        lines.add("fill " + x1 + "," + y1 + " " + x2 + "," + y2 + " " + colour(colour));
    }

    public void m_280246_(float r, float g, float b, float a) {
        lines.add("color " + r + " " + g + " " + b + " " + a);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        lines.add("scissor " + x1 + "," + y1 + " " + x2 + "," + y2);
    }

    /**
     * Only records; Minecraft pops one level of its scissor stack, restoring any outer scissor
     * area.
     */
    public void m_280618_() {
        lines.add("scissor off");
    }
}

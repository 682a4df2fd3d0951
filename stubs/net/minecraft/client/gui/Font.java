// Stand-in for Minecraft 1.20.1's Font: a fixed-width font (6 px a character, 4 a space, lines 9 high).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int f_92710_ = 9;

    public int m_92895_(String text) {
        // § formatting codes count 6 here, though Minecraft's width skips them, and narrow glyphs
        // such as 'i' are wider than in Minecraft.
        return text.chars().map(c -> c == ' ' ? 4 : 6).sum();
    }

    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }

    // Breaks at '\n', wraps at spaces; a word wider than maxWidth is broken by characters.
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String all = text.getString();
        for (String paragraph : all.isEmpty() ? new String[0] : all.split("\n", -1)) {
            String line = null;
            for (String word : paragraph.split(" ", -1)) {
                String joined = line == null ? word : line + " " + word;
                if (m_92895_(joined) <= maxWidth) {
                    line = joined;
                    continue;
                }
                if (line != null) {
                    lines.add(line);
                }
                while (m_92895_(word) > maxWidth) {
                    int n = 1;
                    while (m_92895_(word.substring(0, n + 1)) <= maxWidth) {
                        n++;
                    }
                    lines.add(word.substring(0, n));
                    word = word.substring(n);
                }
                line = word;
            }
            lines.add(line);
        }
        return lines.stream().<FormattedCharSequence>map(l -> () -> l).toList();
    }
}

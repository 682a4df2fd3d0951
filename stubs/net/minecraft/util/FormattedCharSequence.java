// Stand-in for Minecraft 1.20.1's FormattedCharSequence: one line of text as the Font splits it.
package net.minecraft.util;

public interface FormattedCharSequence {
    String text();
}

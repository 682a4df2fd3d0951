// Stand-in for Minecraft 1.20.1's ChatFormatting: the chat styles the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GOLD,
    ITALIC
}

// Stand-in for Minecraft 1.20.1's Mth: the maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }
}

// Stand-in for Minecraft 1.20.1's BlockPos: an integer block position.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
    public BlockPos m_7495_() {
        return new BlockPos(getX, getY - 1, getZ);
    }
}

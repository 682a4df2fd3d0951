// Stand-in for Minecraft 1.20.1's FluidState: the flat world has no fluids.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    public boolean m_76178_() {
        return true;
    }
}

// Stand-in for Minecraft 1.20.1's BlockState: the flat world knows solid stone and air, no fluids.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {
    public static final BlockState STONE = new BlockState(true);
    public static final BlockState AIR = new BlockState(false);
    private final boolean solid;

    private BlockState(boolean solid) {
        this.solid = solid;
    }

    public FluidState m_60819_() {
        return FluidState.EMPTY;
    }

    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        return solid;
    }
}
